package velrivex.landiis.co.tz.generaladapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperalist.dataListInfo;
import velrivex.landiis.co.tz.viewholder.SongViewHolder;

import java.util.List;

/**
 * Binds each dataListInfo in allSongs to one row built from song_list_layout, so the row count
 * always follows the list size.
 */
public class SongAdapter extends RecyclerView.Adapter<SongViewHolder> {

    private Context context;
    private List<dataListInfo> allSongs;

    //Keeps the context used for inflating and the list of data shown in the view
    public SongAdapter(Context context, List<dataListInfo> allSongs) {
        this.context = context;
        this.allSongs = allSongs;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Defines the Layout[song_list_layout.xml] used to hold each row of data
        View view = LayoutInflater.from(context).inflate(R.layout.song_list_layout, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {

        //Item of the list to be shown at this position
        dataListInfo info = allSongs.get(position);

        //Setting Data to the views
        holder.songTitle.setText(info.getSongTitle());
        holder.songAuthor.setText(info.getSongAuthor());

    }

    @Override
    public int getItemCount() {
        return allSongs.size();
    }
}
