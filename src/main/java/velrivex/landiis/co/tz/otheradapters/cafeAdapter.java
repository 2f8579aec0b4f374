/*
 * Shows each Cafelists entry as a grid cell from cafe_model, with a fixed logo image and the
 * cafe's name in the price text view at 20sp. Tapping the image saves that name under "selected"
 * in the "option" preferences. It then checks the login preferences for a stored "phone" and opens
 * Register when the phone is absent or ControllerMain when it is present. setDetails swaps in a
 * new list and redraws all rows.
 */
package velrivex.landiis.co.tz.otheradapters;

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
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.activities.Register;
import velrivex.landiis.co.tz.goperalist.Cafelists;
import velrivex.landiis.co.tz.goperalist.Menuinfo;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.List;

public class cafeAdapter extends RecyclerView.Adapter<cafeAdapter.MyViewHolder> {

    public static List<Menuinfo> menuDatalist;
    private Context mContext;
    private List<Cafelists> albumList;

    /**
     * Only thumbnail and price are looked up from the layout. servicename and favorite stay null,
     * so code that uses them must find the views first.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView price;
        public ImageView thumbnail;
        public TextView servicename;
        public ImageView favorite;

        public MyViewHolder(View view) {


            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price = (TextView) view.findViewById(R.id.price);
        }
    }


    /**
     * Holds the list by reference until setDetails replaces it.
     */
    public cafeAdapter(Context mContext, List<Cafelists> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cafe_model, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        menuDatalist = new ArrayList();
        final Cafelists album = albumList.get(position);
        // Appending "" makes a null cafe name display as the text "null" instead of passing null
        // to setText.
        holder.price.setText(album.getCafeName()+"");
        holder.price.setTextSize(20);

        holder.thumbnail.setImageResource(R.mipmap.logo_white);

        // Only the image is clickable; the name text has no listener.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is stored before either activity is chosen, so whichever one opens
                // finds the name already saved.
                SharedPreferences optionSelect = mContext.getSharedPreferences("option", 0);
                SharedPreferences.Editor optionEdit = optionSelect.edit();
                optionEdit.putString("selected",album.getCafeName());
                optionEdit.apply();
                optionEdit.commit();

                SharedPreferences loginPrefferences = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
                String velrivex_number = loginPrefferences.getString("phone",null);

                // users without a stored phone number have to register first
                if(velrivex_number==null){
                    mContext.startActivity(new Intent(mContext, Register.class));
                }else{
                    mContext.startActivity(new Intent(mContext, ControllerMain.class));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, because no per-item difference between the old and
     * new lists is computed.
     */
    public void setDetails(List<Cafelists> list) {
        this.albumList = list;
        notifyDataSetChanged();
    }


}
