/*
 * Lists fuel categories with their prices, one row each from petrol_view. The binder puts the
 * category and the price into the row. A tap anywhere on the row container writes the category,
 * the price and the station of that entry into the private "FUEL" preferences and then starts
 * FuelPaymements. The next screen therefore depends on those three keys having been written before
 * it opens.
 */
package velrivex.landiis.co.tz.generaladapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.FuelPaymements;
import velrivex.landiis.co.tz.goperalist.PetrolPriceList;

import java.util.ArrayList;
import java.util.List;

public class petrolPriceAdapter extends RecyclerView.Adapter<petrolPriceAdapter.MyViewHolder> {

    private List<PetrolPriceList> albumList;
    private Context mContext;
    public static List<PetrolPriceList> menuDatalist;


    /**
     * Finds the category text, the price text and the row's LinearLayout, which is used as the tap
     * target so the whole row reacts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView Service_category;
        public TextView price_amount;
        public LinearLayout linearHolder;


        public MyViewHolder(View view) {
            super(view);

            Service_category = view.findViewById(R.id.fuelCateg);
            price_amount = view.findViewById(R.id.priceData);

            linearHolder = view.findViewById(R.id.lineaHolderData);

        }


    }


    /**
     * Rows come straight from this list by index, so getItemCount and onBindViewHolder must see
     * the same list contents.
     */
    public petrolPriceAdapter(Context mContext, List<PetrolPriceList> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;

    }

    @Override
    public petrolPriceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.petrol_view, parent, false);

        return new petrolPriceAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        menuDatalist = new ArrayList<>();

        final PetrolPriceList album = albumList.get(position);

        // The price string is shown exactly as the entry holds it, with no number formatting here.
        holder.Service_category.setText(album.getPetrolCategory());
        holder.price_amount.setText(album.getPetrol_Price());

        // Built on each bind so the listener refers to the entry now at this position, not one
        // from an earlier recycled use.
        holder.linearHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three values go through one editor, so they are stored together; an older
                // selection is replaced key by key.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("FUEL", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("SelectedType", album.getPetrolCategory());
                editor.putString("priceSelected", album.getPetrol_Price());
                editor.putString("petrol", album.getPetrolstation());
                editor.apply();
                editor.commit();

                mContext.startActivity(new Intent(mContext, FuelPaymements.class));



            }
        });
    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }

}
