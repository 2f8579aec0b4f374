package velrivex.landiis.co.tz.goperalist;

/**
 * One region name in the region pickers.
 */
public class Regions {

    private String regionName;

    public Regions(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionName() {
        return regionName;
    }
}
