/*
 * Text for an exit confirmation prompt; static but not final, so reassignable.
 */
package velrivex.landiis.co.tz.goperalist;

public class Constants {
    public static  String NO = "No";
    public static String YES = "Yes";
    public static String CONFIRM = "Are you sure you want to exit?";
}
