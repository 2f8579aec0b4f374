package velrivex.landiis.co.tz.goperalist;

/**
 * One named entry of the cafe and transport-company grids.
 */
public class Cafelists {

    private String cafeName;

    public Cafelists(String cafeName) {
        this.cafeName = cafeName;
    }

    public String getCafeName() {
        return cafeName;
    }
}
