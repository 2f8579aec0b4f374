/*
 * Keeps a RecyclerView row's title, author and cover views, either passed in directly or found by
 * id in the row view.
 */
package velrivex.landiis.co.tz.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;

public class SongViewHolder extends RecyclerView.ViewHolder {
    public TextView songTitle;
    public TextView songAuthor;
    public ImageView songImage;

    /**
     * Stores the given views as they are; nothing here checks that they are children of v.
     */
    public SongViewHolder(View v, TextView songTitle, TextView songAuthor, ImageView songImage) {
        super(v);
        this.songTitle = songTitle;
        this.songAuthor = songAuthor;
        this.songImage = songImage;
    }

    /**
     * Finds the three children by id in v; any id absent from the layout leaves its field null.
     */
    public SongViewHolder(View v) {

        super(v);
        songTitle = (TextView) v.findViewById(R.id.song_title);
        songAuthor = (TextView) v.findViewById(R.id.song_author);
        songImage = (ImageView) v.findViewById(R.id.song_cover);

    }
}
