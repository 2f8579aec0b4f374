/*
 * Holds six strings, price, service, location, category, owner and cafe data, filled either all at
 * once by the six-argument constructor or one by one through setters.
 */
package velrivex.landiis.co.tz.goperalist;

public class MenuInformation {

    private String priceData;
    private String serviceData;
    private String locationData;
    private String categoryData;
    private String ownerData;
    private String cafeData;

    /**
     * Leaves every field null until a setter runs, so getters may return null on an instance built
     * this way.
     */
    public MenuInformation() {
    }

    /**
     * Takes the values in declaration order and stores them unchecked.
     */
    public MenuInformation(String priceData, String serviceData,
                           String locationData, String categoryData,String ownerData,String cafeData) {
        this.priceData = priceData;
        this.serviceData = serviceData;
        this.locationData = locationData;
        this.categoryData = categoryData;
        this.ownerData = ownerData;
        this.cafeData = cafeData;

    }

    public String getPriceData() {
        return priceData;
    }

    public void setPriceData(String priceData) {
        this.priceData = priceData;
    }

    public String getServiceData() {
        return serviceData;
    }

    public void setServiceData(String serviceData) {
        this.serviceData = serviceData;
    }

    public String getLocationData() {
        return locationData;
    }

    public void setLocationData(String locationData) {
        this.locationData = locationData;
    }

    public String getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(String categoryData) {
        this.categoryData = categoryData;
    }


    public String getOwnerData() {
        return ownerData;
    }

    public void setOwnerData(String ownerData) {
        this.ownerData = ownerData;
    }

    public String getCafeData() {
        return cafeData;
    }

    public void setCafeData(String cafeData) {
        this.cafeData = cafeData;
    }
}
