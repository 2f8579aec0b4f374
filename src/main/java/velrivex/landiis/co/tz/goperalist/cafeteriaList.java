/*
 * Declares an empty class with no fields or methods.
 */
package velrivex.landiis.co.tz.goperalist;

public class cafeteriaList {

}
