/*
 * Holds one int constant, _all, whose value is zero.
 */
package velrivex.landiis.co.tz;

public class BR {

  public static final int _all = 0;
}
