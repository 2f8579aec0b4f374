package velrivex.landiis.co.tz.httprequest;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue that the app's screens send their requests on (the manager
 * and operator screens name it ManagerMySingleton and OperatorMySingleton).
 */
public class MySingleton {

    private static MySingleton mInstance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    protected MySingleton(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * One queue on the application context, made anew (the old one stopped) only when the
     * application changes.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null || mInstance.appContext != context.getApplicationContext()) {
            if (mInstance != null) {
                mInstance.requestQueue.stop();
            }
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
