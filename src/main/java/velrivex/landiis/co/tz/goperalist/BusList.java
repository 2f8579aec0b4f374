/*
 * Describes one bus with six strings and an int seat count, all set in the constructor; the fields
 * are public, so callers can read or write them directly as well as through the getters and
 * setters.
 */
package velrivex.landiis.co.tz.goperalist;

public class BusList {

    public String busDetails;
    public String busRoute;
    /**
     * The only numeric field; nothing here rejects zero or negative counts.
     */
    public int sitsnumber;
    /**
     * departTime, arrivalTime and busFare are plain text, so no parsing, ordering or range check
     * happens in this class.
     */
    public String departTime;
    public String arrivalTime;
    public String busFare;
    public String bustNumber;

    /**
     * Arguments map one to one onto the fields in declaration order, with sitsnumber third; null
     * strings are accepted.
     */
    public BusList(String busDetails, String busRoute,
                         int sitsnumber, String departTime,String arrivalTime,String busFare,String bustNumber) {
        this.busDetails = busDetails;
        this.busRoute = busRoute;
        this.sitsnumber = sitsnumber;
        this.departTime = departTime;
        this.arrivalTime = arrivalTime;
        this.busFare = busFare;
        this.bustNumber = bustNumber;

    }

    public String getBusDetails() {
        return busDetails;
    }

    public void setBusDetails(String busDetails) {
        this.busDetails = busDetails;
    }

    public String getBusRoute() {
        return busRoute;
    }

    public void setBusRoute(String busRoute) {
        this.busRoute = busRoute;
    }

    public int getSitsnumber() {
        return sitsnumber;
    }

    public void setSitsnumber(int sitsnumber) {
        this.sitsnumber = sitsnumber;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getBusFare() {
        return busFare;
    }

    public void setBusFare(String busFare) {
        this.busFare = busFare;
    }

    public String getBustNumber() {
        return bustNumber;
    }

    public void setBustNumber(String bustNumber) {
        this.bustNumber = bustNumber;
    }
}
