/*
 * Callback contract for handing a text message back to an activity.
 */
package velrivex.landiis.co.tz.interfaces;

public interface EventListener {
    void sendDataToActivity(String message);
}
