package velrivex.landiis.co.tz.goperalist;

/**
 * One fuel station of the fuel grid, by name.
 */
public class FuelLists {

    private String stationName;

    public FuelLists(String stationName) {
        this.stationName = stationName;
    }

    public String getStationName() {
        return stationName;
    }
}
