package velrivex.landiis.co.tz.goperalist;

/**
 * One service of the market lists: its name and location.
 */
public class MobileAppHomeServicesList {

    private String serviceName;
    private String serviceLocation;

    public MobileAppHomeServicesList(String serviceName, String serviceLocation) {
        this.serviceName = serviceName;
        this.serviceLocation = serviceLocation;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }
}
