// Stand-in for the SimpleTooltip library's utilities, which no registry here serves.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.res.Resources;

/**
 * Stand-in for SimpleTooltipUtils of the SimpleTooltip library
 * (io.github.douglasjunior.androidSimpleTooltip), which no registry here serves. Holds only the
 * member the app calls.
 */
public final class SimpleTooltipUtils {

    private SimpleTooltipUtils() {
    }

    /** Converts density-independent pixels to pixels with the screen's density. */
    public static float pxFromDp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
