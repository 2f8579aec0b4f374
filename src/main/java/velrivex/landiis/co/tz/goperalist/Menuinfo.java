/*
 * Carries six strings, price, service, location, category, owner and cafe info, with a getter and
 * setter for each and two ways to build an instance.
 */
package velrivex.landiis.co.tz.goperalist;

public class Menuinfo {



    private String priceInfo;
    private String serviceInfo;
    private String locationInfo;
    private String categoryInfo;
    private String ownerInfo;
    private String cafeInfo;

    /**
     * Builds an empty instance whose fields all stay null until set one by one.
     */
    public Menuinfo() {
    }

    /**
     * Fills all six fields at once, in declaration order and without checks; the price stays text,
     * not a number.
     */
    public Menuinfo(String priceInfo, String serviceInfo,
                    String locationInfo, String categoryInfo,String ownerInfo,String cafeInfo) {
        this.priceInfo = priceInfo;
        this.serviceInfo = serviceInfo;
        this.locationInfo = locationInfo;
        this.categoryInfo = categoryInfo;
        this.ownerInfo = ownerInfo;
        this.cafeInfo = cafeInfo;

    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(String categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public String getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(String ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public String getCafeInfo() {
        return cafeInfo;
    }

    public void setCafeInfo(String cafeInfo) {
        this.cafeInfo = cafeInfo;
    }
}
