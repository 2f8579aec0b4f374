/*
 * Holds one name, fixed at construction since there is no setter.
 */
package velrivex.landiis.co.tz.goperalist;

public class MovieNames {

    private String movieName;

    public MovieNames(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieName() {
        return movieName;
    }
}
