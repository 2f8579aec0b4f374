package velrivex.landiis.co.tz.httprequest;

import android.content.Context;

/** The name under which the manager screens reach the app's one Volley queue (MySingleton). */
public class ManagerMySingleton extends MySingleton {

    private ManagerMySingleton(Context context) {
        super(context);
    }
}
