/*
 * Keeps six strings, price, service, location, category, owner and cafe info, given together to
 * the constructor and then read or replaced one by one.
 */
package velrivex.landiis.co.tz.goperalist;

public class MobileAppHomeMenuList {

    private String priceInfo;
    private String serviceInfo;
    private String locationInfo;
    private String categoryInfo;
    private String ownerInfo;
    private String cafeInfo;

    /**
     * The only constructor needs all six values, so there is no way to build a partly filled
     * instance, though null arguments are stored as they are.
     */
    public MobileAppHomeMenuList(String priceInfo, String serviceInfo,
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

    /**
     * Replaces one field in place; no copy is made, so other holders of this instance see the new
     * value.
     */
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
