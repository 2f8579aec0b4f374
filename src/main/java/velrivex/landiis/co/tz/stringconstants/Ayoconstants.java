/*
 * Holds string keys and a date pattern as public static fields, used to name preference stores,
 * the values saved in them, and the layout of saved timestamps.
 */
package velrivex.landiis.co.tz.stringconstants;

public class Ayoconstants {

    public static  String LOGIN_PREFFERENCE = "loginPrefeerencesData";
    public static  String NAME = "name";
    public static  String LOCATION_PREFS = "locationPrefs";
    public static  String PHONE_NAME = "phone";
    public static  String TIME_PRIF = "time";
    public static  String DATA = "data";
    public static  String CAFE_NAME = "cafename";
    public static  String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    public static  String LOAD_FIRST= "load";
    public static  String INFO_PRIF = "info";


}
