package velrivex.landiis.co.tz.goperalist;

/**
 * One buyer request: what is asked for, where, and when it was made.
 */
public class CustomerRequest {

    private String request;
    private String location;
    private String date;

    public CustomerRequest(String request, String location, String date) {
        this.request = request;
        this.location = location;
        this.date = date;
    }

    public String getRequest() {
        return request;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }
}
