/*
 * Shows a seat grid for the bus saved in the "BusSelected" preferences. That bus's number, name,
 * route and fare fill the header, and its seat count sets how many cells the inner adapter draws
 * in four columns. Tapping a seat card or its thumbnail opens a popup menu whose actions only show
 * toasts. Seat status icons alternate by position rather than coming from data. The collapsing
 * toolbar shows the bus name and the route with fare only when fully collapsed.
 */
package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperalist.BusList;
import velrivex.landiis.co.tz.goperalist.Menuinfo;

import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class PickSeat extends AppCompatActivity {
    TextView routName,bustNames,Arrival_time,Dept_time,busNumber;
    /**
     * Read by the adapter's getItemCount. It is assigned after the adapter is attached, which
     * works because the RecyclerView's first layout pass runs after onCreate returns.
     */
    int SEAT_COUNT = 0;
    private String BusName,RouteName;
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bungee.split(PickSeat.this);
        setContentView(R.layout.activity_picksity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.busSeat);
        // Four seats per row, so 30 seats make seven full rows plus a last row of two.
        GridLayoutManager mLayoutManager = new GridLayoutManager(PickSeat.this,4);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is an inner class, so it reads this activity's SEAT_COUNT and calls
        // showPopupMenu directly.
        PickSeat.simpleAdapter simpleAdapter = new PickSeat.simpleAdapter(this);
        recyclerView.setAdapter(simpleAdapter);
        // General bus information
        routName = findViewById(R.id.bus_route);
        bustNames = findViewById(R.id.bus_name);
        Arrival_time = findViewById(R.id.ar_time);
        Dept_time = findViewById(R.id.dp_time);
        busNumber = findViewById(R.id.bus_number);
        // Missing keys fall back to empty text, a "0.00TZS" fare and zero seats, which gives an
        // empty grid.
        SharedPreferences busInfoSeat = getSharedPreferences("BusSelected", Context.MODE_PRIVATE);
        busNumber.setText(busInfoSeat.getString("number", ""));
        bustNames.setText(busInfoSeat.getString("name", ""));
        // With route "A-B" and fare "15000", the header reads "A-B  ||  Fare 15000".
        routName.setText(busInfoSeat.getString("route", "") + "  " + "||" + "  Fare " + busInfoSeat.getString("fare", "0.00TZS"));
        SEAT_COUNT = busInfoSeat.getInt("seatCount",0);
        BusName = busInfoSeat.getString("name", "");
        // This is a shorter route-and-fare string for the collapsed title, without the spaces or
        // the "Fare" label.
        RouteName = busInfoSeat.getString("route", "")+"||"+ busInfoSeat.getString("fare", "0.00TZS");
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // As in the other collapsing headers, the total range is captured once on the
                // first callback and reused afterwards.
                if (scrollRange == -1){
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0){
                    // The title is shown only when the offset cancels the full range, meaning the
                    // bar is completely collapsed.
                    collapsingToolbarLayout.setTitle(BusName+" "+RouteName);
                    isShow = true;
                }else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }
    private void showPopupMenu(View view) {
        // The menu is anchored to whichever view was tapped, so it opens next to that seat.
        PopupMenu popup = new PopupMenu(PickSeat.this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.bus_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PickSeat.MyMenuItemClickListener());
        popup.show();
    }
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        public MyMenuItemClickListener() {
        }
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.take_seat:
                    // Only a toast is shown; no seat state or icon changes.
                    Toast.makeText(PickSeat.this.getBaseContext(), "Seat taken", Toast.LENGTH_LONG).show();
                    return true;
                case R.id.contact_bus:
                    Toast.makeText(PickSeat.this.getBaseContext(), "You are about to contact the bus owner", Toast.LENGTH_LONG).show();
                    return true;
                case R.id.cancel:
                    Toast.makeText(PickSeat.this.getBaseContext(), "Canceling the seat", Toast.LENGTH_LONG).show();
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * The number of cells comes only from SEAT_COUNT, and each cell's content depends only on its
     * position.
     */
    public class simpleAdapter extends RecyclerView.Adapter<simpleAdapter.MyViewHolder> {

        public List<Menuinfo> menuDatalist;
        private Context mContext;
        private List<BusList> BusList;
        /**
         * Caches the four views of one seat cell, so binding does not look them up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView seatNumber;
            public ImageView statusImage;
            public ImageView thumbnail;
            public CardView cardViewi;

            public MyViewHolder(View view) {
                super(view);
                seatNumber = (TextView) view.findViewById(R.id.seatNumber);
                statusImage = (ImageView) view.findViewById(R.id.status);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                cardViewi = (CardView) view.findViewById(R.id.card_viewi);

            }
        }

        public simpleAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.design_seat, parent, false);

            return new MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // Seats are numbered from one, so position 0 shows "1".
            holder.seatNumber.setText(""+(position+1));
            // The card and the thumbnail both open the same menu, anchored to the view that was
            // tapped.
            holder.cardViewi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v);
                }
            });
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v);
                }
            });
            // Even positions (seats 1, 3, 5 and so on) get the x icon, and odd positions get the
            // ok icon. The pattern is fixed by position.
            if (position % 2 == 0) {
                holder.statusImage.setImageResource(R.mipmap.x);
            } else {
                holder.statusImage.setImageResource(R.mipmap.ok);
            }
        }
        @Override
        public int getItemCount() {
            // Zero seats, including the preferences default, renders an empty grid.
            return SEAT_COUNT;
        }
    }
}
