package velrivex.landiis.co.tz.goperalist;

/**
 * One country in the registration country picker: its name, its dial code without the plus
 * sign, and the drawable of its flag. The name is returned as given (Register compares it by
 * reference).
 */
public class Countries {

    private String countryName;
    private String countryCode;
    public int flag;

    public Countries(String countryName, String countryCode, int flag) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.flag = flag;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
