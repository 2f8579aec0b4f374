/*
 * Binds a list of BusList entries to RecyclerView cards inflated from bus_model. Each card shows
 * the bus name, plate number, route and fare, plus a line joining departure and arrival time.
 * Tapping either the thumbnail or the card does the same four things: it stores the chosen bus's
 * number, name, route, fare and seat count in the "BusSelected" shared preferences, shows a short
 * toast, and then opens PickSeat. The static fields are shared by every BusAdapter instance, and
 * of them only menuDatalist is written here.
 */
package velrivex.landiis.co.tz.otheradapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.PickSeat;
import velrivex.landiis.co.tz.goperalist.BusList;
import velrivex.landiis.co.tz.goperalist.Menuinfo;

import java.util.ArrayList;
import java.util.List;

public class BusAdapter extends RecyclerView.Adapter<BusAdapter.MyViewHolder> {
    String MYPRF = "DataHolder";
    public static String DATA_PREF = "MydataPref";
    public static String DATA_NAME = "selectedData";
    public static String SELECTED_CAFE;
    public static String SELECTED_OWNER;
    public static String SELECTED_LOCATION;
    public static String SELECTED_CATEGORY;
    public static String SELECTED_PRICE;
    public static int SELECTED_ITEM;
    public static int servicePrice;
    public static String SELECTED_SERVICE;
    public String simpleTitle;
    public static String servicesString = "";
    public static String servicesStringDisplay = "";
    public static List<Menuinfo> menuDatalist;
    private Context mContext;
    private List<BusList> BusList;
    /**
     * Looks up each row widget once, when the row view is created, so onBindViewHolder can reuse
     * the same references every time the row is recycled for another position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView customerBus,alltime,routName,AllSits,TakenSits,EmptySits,plateNumber, BustFare;
        public ImageView thumbnail;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            customerBus = (TextView) view.findViewById(R.id.bName);
            routName = (TextView) view.findViewById(R.id.bRoute);
            BustFare = (TextView) view.findViewById(R.id.bFare);
            AllSits = (TextView) view.findViewById(R.id.allSit);
            TakenSits = (TextView) view.findViewById(R.id.takenSit);
            EmptySits = (TextView) view.findViewById(R.id.emptySit);
            plateNumber = (TextView) view.findViewById(R.id.pNumber);
            alltime = (TextView) view.findViewById(R.id.dptime);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }


    /**
     * Keeps the caller's list by reference, so item count and binding follow that list as it
     * stands. The context is used later to open preferences, show toasts and start PickSeat.
     */
    public BusAdapter(Context mContext, List<BusList> BusList) {
        this.mContext = mContext;
        this.BusList = BusList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bus_model, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Replaces the shared static menuDatalist with a new empty list on every bind, so code
        // holding the previous reference keeps the old list.
        menuDatalist = new ArrayList();
        // album is final so both click listeners below capture the item bound at this position.
        final BusList album = BusList.get(position);
        holder.thumbnail.setImageResource(R.mipmap.bus_viw);
        holder.customerBus.setText(album.getBusDetails());
        holder.plateNumber.setText(album.getBustNumber());
        holder.routName.setText(album.getBusRoute());
        // Joins the two times with a spaced colon; for example, departure "08:00" and arrival
        // "14:30" display as "08:00 : 14:30".
        holder.alltime.setText(album.getDepartTime() + " : " + album.getArrivalTime());
        holder.BustFare.setText(album.busFare);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mode 0 is Context.MODE_PRIVATE. All five keys are written before PickSeat is
                // started, so the stored selection already describes this bus when that activity
                // opens.
                SharedPreferences sharedPreferences_bus = mContext.getSharedPreferences("BusSelected", 0);
                SharedPreferences.Editor busEditor = sharedPreferences_bus.edit();

                busEditor.putString("number", album.getBustNumber());
                busEditor.putString("name", album.getBusDetails());
                busEditor.putString("route", album.getBusRoute());
                busEditor.putString("fare", album.getBusFare());
                busEditor.putInt("seatCount", album.getSitsnumber());

                // commit writes the edits synchronously, so they are in the file before
                // startActivity runs below.
                busEditor.commit();
                busEditor.apply();

                Toast.makeText(mContext, album.busDetails+" "+album.getBustNumber(), Toast.LENGTH_SHORT).show();
                mContext.startActivity(new Intent(mContext, PickSeat.class));

            }
        });

        // The card listener repeats the thumbnail listener step for step, so a tap anywhere on the
        // card has the same effect. A change to one handler has to be copied to the other to keep
        // them alike.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences_bus = mContext.getSharedPreferences("BusSelected", 0);
                SharedPreferences.Editor busEditor = sharedPreferences_bus.edit();
                busEditor.putString("number", album.getBustNumber());
                busEditor.putString("name", album.getBusDetails());
                busEditor.putString("route", album.getBusRoute());
                busEditor.putString("fare", album.getBusFare());
                busEditor.putInt("seatCount", album.getSitsnumber());
                busEditor.commit();
                busEditor.apply();

                Toast.makeText(mContext, album.busDetails+" "+album.getBustNumber(), Toast.LENGTH_SHORT).show();
                mContext.startActivity(new Intent(mContext, PickSeat.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; a null list would throw here.
        return BusList.size();
    }

}
