/*
 * Lists services by name and location. Tapping the card or its cover image clears the cart list
 * and saves the service name under "selected" in the "option" preferences. It then sets
 * AppHomeManagerFragment.SEARCH_TYPE to 0 and opens ControllerMain with the name and a bundle
 * holding TYPE 0. The two click handlers do the same work, so a change to one must also be made to
 * the other.
 */
package velrivex.landiis.co.tz.goperadapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandlerCartlist;
import velrivex.landiis.co.tz.goperafragments.AppHomeManagerFragment;
import velrivex.landiis.co.tz.goperalist.AppHomeServicesList;
import velrivex.landiis.co.tz.viewholder.AppHomeServiceListViewHolder;

import java.util.List;

public class AppHomeServicesAdapter extends
        RecyclerView.Adapter<AppHomeServiceListViewHolder> {

    private Context context;
    private List<AppHomeServicesList> servicesList;

    private static final String TAG = "AppHomeServicesAdapter";

    int REQUEST = 112;

    public AppHomeServicesAdapter(Context context, List<AppHomeServicesList> cafeList) {
        this.context = context;
        this.servicesList = cafeList;
    }

    @Override
    public AppHomeServiceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.services_list_layout, parent, false);
        return new AppHomeServiceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppHomeServiceListViewHolder holder, final int position) {

        // Declared final so both click listeners capture the service for this row.
        final AppHomeServicesList service = servicesList.get(position);

        holder.serviceName.setText(service.getServiceName());
        holder.serviceLocation.setText(service.getServiceLocation());

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preferences = context.getSharedPreferences(
                        "option", context.MODE_PRIVATE);
                // The cart is cleared before the new service is stored, so choosing a service
                // starts with an empty cart.
                new DatabaseHandlerCartlist(context).clearCartList();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("selected", service.getServiceName());
                editor.apply();
                editor.commit();
                Intent con = new Intent(context, ControllerMain.class);
                // The name is passed twice, in preferences and as the SELECTED_CAFE extra. The
                // bundle under "personBdl" carries TYPE 0, matching the static SEARCH_TYPE set
                // just below.
                con.putExtra("SELECTED_CAFE", service.getServiceName());
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 0);
                // This static field is set before startActivity, so it already holds 0 when
                // ControllerMain starts.
                AppHomeManagerFragment.SEARCH_TYPE = 0;
                con.putExtra("personBdl", bundle);
                context.startActivity(con);

            }
        });

        // The cover image repeats the card's handler, clearing the cart before the preference
        // write instead of after it.
        holder.serviceCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatabaseHandlerCartlist(context).clearCartList();
                SharedPreferences preferences = context.getSharedPreferences(
                        "option", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("selected", service.getServiceName());
                editor.apply();
                editor.commit();
                Intent con = new Intent(context, ControllerMain.class);
                con.putExtra("SELECTED_CAFE", service.getServiceName());
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 0);
                AppHomeManagerFragment.SEARCH_TYPE = 0;
                con.putExtra("personBdl", bundle);
                context.startActivity(con);

            }
        });

    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }




}
