package velrivex.landiis.co.tz.goperalist;

/**
 * One cafe card in the services grid: name and location. The third value the lists pass (a
 * region name, "" or a marker) is kept but nothing reads it.
 */
public class AppHomeServicesList {

    private String serviceName;
    private String serviceLocation;
    private String serviceMark;

    public AppHomeServicesList(String serviceName, String serviceLocation, String serviceMark) {
        this.serviceName = serviceName;
        this.serviceLocation = serviceLocation;
        this.serviceMark = serviceMark;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }
}
