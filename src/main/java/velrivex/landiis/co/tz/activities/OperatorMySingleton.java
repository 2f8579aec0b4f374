package velrivex.landiis.co.tz.activities;

import android.content.Context;

import velrivex.landiis.co.tz.httprequest.MySingleton;

/**
 * The name under which the operator screens reach the app's one Volley queue (MySingleton). It sits
 * in this package because the operator screens use it without an import.
 */
public class OperatorMySingleton extends MySingleton {

    private OperatorMySingleton(Context context) {
        super(context);
    }
}
