package velrivex.landiis.co.tz.activities;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue that the operator screens send their requests on. It sits in
 * this package because the operator screens use it without an import.
 */
public class OperatorMySingleton {

    private static OperatorMySingleton mInstance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private OperatorMySingleton(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * One queue on the application context, made anew (the old one stopped) only when the
     * application changes.
     */
    public static synchronized OperatorMySingleton getInstance(Context context) {
        if (mInstance == null || mInstance.appContext != context.getApplicationContext()) {
            if (mInstance != null) {
                mInstance.requestQueue.stop();
            }
            mInstance = new OperatorMySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
