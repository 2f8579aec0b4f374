/*
 * Pairs a station, a category and a price as three public strings, set by the constructor and also
 * reachable through getters and setters.
 */
package velrivex.landiis.co.tz.goperalist;

public class PetrolPriceList {

    public String petrolstation;
    public String petrolCategory;
    /**
     * The price is text, so comparing prices needs parsing outside this class.
     */
    public String petrol_Price;

    /**
     * Arguments are stored in order without checks.
     */
    public PetrolPriceList(String petrolstation, String petrolCategory,
                           String petrol_Price) {
        this.petrolstation = petrolstation;
        this.petrolCategory = petrolCategory;
        this.petrol_Price = petrol_Price;

    }

    public String getPetrolstation() {
        return petrolstation;
    }

    public void setPetrolstation(String petrolstation) {
        this.petrolstation = petrolstation;
    }

    public String getPetrolCategory() {
        return petrolCategory;
    }

    public void setPetrolCategory(String petrolCategory) {
        this.petrolCategory = petrolCategory;
    }

    public String getPetrol_Price() {
        return petrol_Price;
    }

    public void setPetrol_Price(String petrol_Price) {
        this.petrol_Price = petrol_Price;
    }

}
