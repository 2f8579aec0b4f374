/*
 * Value holder of a song's title and author, set once by the constructor and read back through two
 * getters.
 */
package velrivex.landiis.co.tz.goperalist;

/**
 * One song row: title and author.
 */
public class dataListInfo {

    private String songTitle;
    private String songAuthor;

    public dataListInfo(String songTitle, String songAuthor) {
        this.songTitle = songTitle;
        this.songAuthor = songAuthor;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSongAuthor() {
        return songAuthor;
    }
}
