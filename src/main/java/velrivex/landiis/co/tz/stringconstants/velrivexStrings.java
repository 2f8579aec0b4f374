/*
 * Gathers constants shared across the app: preference store names and keys, date patterns,
 * endpoint addresses grouped by feature, option lists for country and region pickers, dialing
 * prefixes, and a static exit flag. Several values repeat others in this class or in Ayoconstants,
 * so code that uses either name reads and writes the same string.
 */
package velrivex.landiis.co.tz.stringconstants;

public class velrivexStrings {

    public static  String REDIRECTTING = "REDIRECTING";


    /**
     * FIRSTLOADERD and LOAD_FIRST hold different strings, so they name two separate keys.
     */
    public static  String FIRSTLOADERD = "loadederad";
    public static  String LOAD_FIRST= "load";
    public static  String FIRST_LOGIN_URL = "https://portal-host.example/aplogin";
    ////Login prefs
    public static  String LOGIN_PREF = "loginPrefeerencesData";
    public static  String NAME = "name";
    public static  String PHONE_NAME = "phone";
    public static  String TIME_PRIF = "time";
    /**
     * DATE_FORMAT_TODAY below drops the time part of this pattern, so two moments on the same
     * calendar day format to equal strings under it but to different ones here.
     */
    public static  String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    public static  String DATE_FORMAT_TODAY = "MM/dd/yyyy";
    public static  String DATA = "data";
    public static  String CAFE_NAME = "cafename";
    public static  String LOCATION_PREFS = "locationPrefs";
    public static  String LOCATION = "location";
    public static  String ID = "service_id";
////App lock login
    public static  String LOCK_PHONE = "appLock";
    public static  String LOGIN_SECURITY = "loginSecurityPrif";
    /**
     * SECURITY_PIN and SECURITY_PIN_USER hold the identical string, so as keys they point at one
     * stored entry.
     */
    public static  String SECURITY_PIN = "SECURITY PASSWORD";
    public static  String SECURITY_PIN_USER = "SECURITY PASSWORD";
    public static  String SECURITY_PIN_FAILED = "WRONG CREDENTIALS";
    /**
     * Same value as LOGIN_PREF and Ayoconstants.LOGIN_PREFFERENCE, so all three names open one
     * preferences store.
     */
    public static  String LOGIN_PREFFERENCE = "loginPrefeerencesData";
    public static  String INFO_PRIF = "info";

    /// mobile market locations
    public static  String MOBILE_MY = "http://market-host.example/my.php";
    /**
     * Every market endpoint in this group sits on the same host and differs only in its script
     * path, so moving the host means editing each entry.
     */
    public static  String MOBILE_LOGIN = "http://market-host.example/login.php";
    public static  String MOBILE_REGION = "http://market-host.example/region.php";
    public static  String MOBILE_LOCATION = "http://market-host.example/location.php";
    public static  String MOBILE_REGISTER = "http://market-host.example/register.php";
    public static  String MOBILE_ADD = "http://market-host.example/add.php";
    public static  String UPDATEMAP = "http://market-host.example/update.php";

    //Region options options
    public static String[] country = {"Choose", "Tanzania", "Kenya", "Uganda", "Rwanda", "Burundi"};
    /**
     * In country and region, index 0 is the placeholder "Choose" and real options start at 1, e.g.
     * country[1] is Tanzania; regionOther holds a single entry.
     */
    public static String[] region = {"Choose", "Arusha", "Dodoma","Dar es salaam","Mbeya","Mwanza","Tanga", "Lindi","Kilimanjaro","Manyara","Mtwara","Kigoma"};
    public static String[] regionOther = {"Not supported"};

    //phone codes
    public static  String TANZANIA = "+255-";
    /**
     * Like TANZANIA above, each prefix is a plus sign, the country code and a trailing hyphen, so
     * appending a local number gives a string of the form +254-NNN.
     */
    public static  String KENYA = "+254-";
    public static  String UGANDA = "+256-";
    public static  String RWANDA = "+250-";
    public static  String BURUNDI = "+257-";

    /**
     * RECENT and ALL share the host of the market endpoints above.
     */
    public static  String RECENT = "http://market-host.example/recent.php";
    public static  String ALL = "http://market-host.example/all.php";

    /// chat urls
    public static  String THREADS = "http://market-host.example/threads.php";
    public static  String MESSAGES = "http://market-host.example/message.php";
    public static  String SENDMESSAGE = "http://market-host.example/send.php";
    public static  String NOTIFY = "http://market-host.example/notify.php";

    ///Request apis
    public static  String MAKEREQUEST = "http://market-host.example/request.php";
    public static  String CANCELL = "http://market-host.example/cancel.php";
    public static  String CONFIRM = "http://market-host.example/confirm.php";
    public static  String MYREQUES = "http://market-host.example/myrequest.php";
    public static  String BUYERUPDATEMAP = "http://market-host.example/buyerupdate.php";

    // password changing  post fields
    public static  String UPDATE_PASS = "https://portal-host.example/update";
    /**
     * UPDATE_PASS and UPDATING_PASS_URL hold the same address, while REPORT_USER points at the
     * password path.
     */
    public static  String REPORT_USER = "https://portal-host.example/password";
    public static  String UPDATING_PASS_URL = "https://portal-host.example/update";
    /**
     * Same address as FIRST_LOGIN_URL.
     */
    public static  String COOKIE_URL = "https://portal-host.example/aplogin";


    ///Menu posting
    public static  String UPDATE_MENU = "https://portal-host.example/cafeteria";
    public static  String MENU_URL = "https://portal-host.example/menu";
    public static  String ALL_MENU = "https://portal-host.example/allmenu";
    ///Balance
    public static final String BALANCE_URL = "https://portal-host.example/balance";

    // resset details
    public static  String RESET_URL = "https://portal-host.example/verifydetails";
    /**
     * Lives on the same host as RESET_URL.
     */
    public static  String SEND_MONEY = "https://portal-host.example/response";

    //capital request viewer
    public  static  String REQUEST_BUDGET = "https://portal-host.example/requestbudget";
    /**
     * Paired with REQUEST_BUDGET on the same host.
     */
    public  static  String BUDGETING_URL = "https://portal-host.example/bugeting";


    //app exit flag
    public static boolean EXIT_SYSTEM = false;



}
