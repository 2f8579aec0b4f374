package velrivex.landiis.co.tz.httprequest;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue that the manager screens send their requests on.
 */
public class ManagerMySingleton {

    private static ManagerMySingleton mInstance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private ManagerMySingleton(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * One queue on the application context, made anew (the old one stopped) only when the
     * application changes.
     */
    public static synchronized ManagerMySingleton getInstance(Context context) {
        if (mInstance == null || mInstance.appContext != context.getApplicationContext()) {
            if (mInstance != null) {
                mInstance.requestQueue.stop();
            }
            mInstance = new ManagerMySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
