/*
 * Shows one row per fuel station, with the same logo image and the station name as text.
 * RecyclerView inflates each row from cafe_model in onCreateViewHolder, fills it in
 * onBindViewHolder, and takes the row count from getItemCount. Tapping a row's logo saves that
 * station's name under "selected" in the private "option" preferences and then opens PetrolJob, so
 * the choice reaches the next screen through preferences, not through the Intent.
 */
package velrivex.landiis.co.tz.generaladapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.PetrolJob;
import velrivex.landiis.co.tz.goperalist.FuelLists;
import velrivex.landiis.co.tz.goperalist.Menuinfo;

import java.util.ArrayList;
import java.util.List;

public class fuelAdapter extends RecyclerView.Adapter<fuelAdapter.MyViewHolder> {

    private Context mContext;
    private List<FuelLists> albumList;
    public static List<Menuinfo> menuDatalist;


    /**
     * Looks up the logo image and the text view that carries the station name from the inflated
     * row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView  servicename;
        public TextView price;
        public ImageView thumbnail, favorite;

        public MyViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price = (TextView) view.findViewById(R.id.price);

        }


    }


    /**
     * The list is kept as given, not copied, and rows are read from it by position.
     */
    public fuelAdapter(Context mContext, List<FuelLists> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;

    }

    @Override
    public fuelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cafe_model, parent, false);

        return new fuelAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(fuelAdapter.MyViewHolder holder, int position) {
        menuDatalist = new ArrayList<>();

        final FuelLists album = albumList.get(position);

        // Adding the empty string means a null station name is shown as the text "null" instead of
        // passing null to setText.
        holder.price.setText(""+album.getStationName());
        holder.price.setTextSize(20);

        holder.thumbnail.setImageResource(R.mipmap.logo_white);
        // The listener captures this row's album, so a tap reports the station bound at this
        // position; a later rebind replaces the listener.
        holder.thumbnail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Each tap overwrites the one "selected" value, so only the last station tapped is
                // kept for PetrolJob to find.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("option", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("selected", album.getStationName());
                editor.apply();
                editor.commit();

                mContext.startActivity(new Intent(mContext,PetrolJob.class));

            }
        });
    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }

}
