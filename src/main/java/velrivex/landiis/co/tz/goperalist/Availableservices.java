package velrivex.landiis.co.tz.goperalist;

/**
 * One cafe (service) offered to pick from: its name and location.
 */
public class Availableservices {

    private String service_name;
    private String service_location;

    public Availableservices(String service_name, String service_location) {
        this.service_name = service_name;
        this.service_location = service_location;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_location() {
        return service_location;
    }
}
