/*
 * Holds six strings for one entry, price amount, service name, location, category, owner and
 * cafeteria name, each given to the constructor and then read or replaced through its own getter
 * and setter.
 */
package velrivex.landiis.co.tz.goperalist;

public class Allmenu {


    /**
     * The price is kept as text, so whatever formatting the caller passes stays as is and no
     * arithmetic is done here.
     */
    private String allpriceAmount;
    private String allserviceAname;
    private String allLocation;
    private String allCategory;
    private String allOwner;
    private String allCafeterianame;

    /**
     * Stores the arguments in this order without checks, so null or empty values are kept; because
     * all six are Strings, two swapped arguments still compile.
     */
    public Allmenu(String allpriceAmount, String allserviceAname,
                            String allLocation, String allCategory,String allOwner,String allCafeterianame) {
        this.allpriceAmount = allpriceAmount;
        this.allserviceAname = allserviceAname;
        this.allLocation = allLocation;
        this.allCategory = allCategory;
        this.allOwner = allOwner;
        this.allCafeterianame = allCafeterianame;

    }

    public String getAllpriceAmount() {
        return allpriceAmount;
    }

    /**
     * Each setter replaces one field in place, so any other holder of the same instance sees the
     * change.
     */
    public void setAllpriceAmount(String allpriceAmount) {
        this.allpriceAmount = allpriceAmount;
    }

    public String getAllserviceAname() {
        return allserviceAname;
    }

    public void setAllserviceAname(String allserviceAname) {
        this.allserviceAname = allserviceAname;
    }

    public String getAllLocation() {
        return allLocation;
    }

    public void setAllLocation(String allLocation) {
        this.allLocation = allLocation;
    }

    public String getAllCategory() {
        return allCategory;
    }

    public void setAllCategory(String allCategory) {
        this.allCategory = allCategory;
    }


    public String getAllOwner() {
        return allOwner;
    }

    public void setAllOwner(String allOwner) {
        this.allOwner = allOwner;
    }

    public String getAllCafeterianame() {
        return allCafeterianame;
    }

    public void setAllCafeterianame(String allCafeterianame) {
        this.allCafeterianame = allCafeterianame;
    }
}
