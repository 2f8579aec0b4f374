/*
 * Lists transport companies, one bus_all_model row each, showing the company name from a Cafelists
 * entry and a fixed bus image. Tapping the image saves that name under "company" in the private
 * "optionCompany" preferences and starts Masterjoin. The public static fields are shared by every
 * instance and by any class in the process. Of them, the adapter itself only assigns menuDatalist,
 * which it resets on each bind.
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
import velrivex.landiis.co.tz.activities.Masterjoin;
import velrivex.landiis.co.tz.goperalist.Cafelists;
import velrivex.landiis.co.tz.goperalist.Menuinfo;

import java.util.ArrayList;
import java.util.List;

public class transportAdapter extends RecyclerView.Adapter<transportAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Each entry's getCafeName value is what this adapter treats as the company name.
     */
    private List<Cafelists> albumList;
    public static List<Menuinfo> menuDatalist;
    String MYPRF = "DataHolder";
    public String simpleTitle;
    /**
     * Static, so there is one value per process and not one per row or per adapter.
     */
    public static int SELECTED_ITEM;
    public static int servicePrice;
    public static String servicesString = "";
    public static String servicesStringDisplay = "";
    public static String SELECTED_SERVICE;
    public static String SELECTED_PRICE;
    public static String SELECTED_OWNER;
    public static String SELECTED_LOCATION;
    public static String SELECTED_CATEGORY;
    public static String SELECTED_CAFE;
    //Preference names
    public static String DATA_PREF = "MydataPref";
    public static String DATA_NAME = "selectedData";


    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView  servicename;
        public TextView price;
        public ImageView thumbnail, favorite;

        /**
         * Only the image and the name text view are looked up from the row layout.
         */
        public MyViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            price = view.findViewById(R.id.price);

        }


    }


    public transportAdapter(Context mContext, List<Cafelists> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;

    }

    @Override
    public transportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bus_all_model, parent, false);

        return new transportAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(transportAdapter.MyViewHolder holder, int position) {
        // A new empty list replaces the shared static on every bind, so anything stored there
        // earlier is dropped whenever a row is bound.
        menuDatalist = new ArrayList<>();

        final Cafelists album = albumList.get(position);

        // Concatenating with the empty string shows a null name as the text "null".
        holder.price.setText(""+album.getCafeName());
        holder.price.setTextSize(20);

        holder.thumbnail.setImageResource(R.mipmap.bus_viw);
        // The tap target is the image, not the whole row.
        holder.thumbnail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Each tap overwrites "company", so Masterjoin can find only the most recently
                // tapped company.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("optionCompany", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("company", album.getCafeName());
                editor.apply();
                editor.commit();

                mContext.startActivity(new Intent(mContext,Masterjoin.class));

            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the size of the list handed to the constructor.
        return albumList.size();
    }

}
