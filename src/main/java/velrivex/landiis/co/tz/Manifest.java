/*
 * Exposes the app's C2D_MESSAGE permission name as a nested string constant.
 */
package velrivex.landiis.co.tz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "velrivex.landiis.co.tz.permission.C2D_MESSAGE";
    }
}
