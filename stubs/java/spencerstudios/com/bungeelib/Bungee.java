// Stand-in for the Bungee transition library, which no registry here serves.
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import velrivex.landiis.co.tz.R;

/**
 * Stand-in for the Bungee library (spencerstudios.com.bungeelib), which no registry here serves.
 * Holds only the transitions the app calls. Each one is called right after startActivity or
 * finish and sets that activity's window animation; a Context that is not an Activity (nor wraps
 * one) has no window transition to set, so the call does nothing.
 */
public class Bungee {

    public static void fade(Context context) {
        animate(context, R.anim.fade_in, R.anim.fade_out);
    }

    public static void split(Context context) {
        animate(context, R.anim.bungee_split_enter, R.anim.bungee_split_exit);
    }

    public static void zoom(Context context) {
        animate(context, R.anim.bungee_zoom_enter, R.anim.bungee_zoom_exit);
    }

    private static void animate(Context context, int enterAnim, int exitAnim) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
