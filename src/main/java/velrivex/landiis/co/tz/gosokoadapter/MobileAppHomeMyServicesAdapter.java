/*
 * Lists the user's services as cards showing name and location; tapping the card or its cover
 * picks that service and opens ControllerMain for it. Both taps run the same steps: clear the
 * local cart table, save the service name under "selected" in the "option" preferences, set the
 * manager fragment's static SEARCH_TYPE to 0, then start the activity with the name as
 * SELECTED_CAFE and a "personBdl" bundle holding TYPE 0.
 */
package velrivex.landiis.co.tz.gosokoadapter;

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
import velrivex.landiis.co.tz.goperalist.MobileAppHomeServicesList;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeManagerFragment;
import velrivex.landiis.co.tz.viewholder.MobileAppHomeMyServiceListViewHolder;

import java.util.List;

public class MobileAppHomeMyServicesAdapter  extends RecyclerView.Adapter<MobileAppHomeMyServiceListViewHolder> {

    private Context context;
    private static final String TAG = "MobileAppHomeMyServicesAdapter";
    int REQUEST = 112;

    private List<MobileAppHomeServicesList> servicesList;

    public MobileAppHomeMyServicesAdapter(Context context, List<MobileAppHomeServicesList> servicesList) {
        this.context = context;
        this.servicesList = servicesList;
    }

    @Override
    public MobileAppHomeMyServiceListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflates with the adapter's context and passes parent only for layout parameters,
        // without attaching the view.
        View view = LayoutInflater.from(context).inflate(R.layout.services_list_layout,parent,false);
        return new MobileAppHomeMyServiceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MobileAppHomeMyServiceListViewHolder holder, int position) {
        // Final so both listeners capture this row's service.
        final MobileAppHomeServicesList service = servicesList.get(position);

        holder.serviceName.setText(service.getServiceName());
        holder.serviceLocation.setText(service.getServiceLocation());

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences Options = context.getSharedPreferences("option", Context.MODE_PRIVATE);
                DatabaseHandlerCartlist database = new DatabaseHandlerCartlist(context);
                // The cart is emptied before the new choice is saved, so items picked for an
                // earlier service are gone when ControllerMain opens for this one.
                database.clearCartList(); //clear cart list

                SharedPreferences.Editor editor = Options.edit();
                editor.putString("selected", service.getServiceName());
                editor.apply();
                editor.commit();

                // The service name is sent both in preferences and as the SELECTED_CAFE extra, and
                // the static SEARCH_TYPE is set to 0 to match TYPE 0 in the bundle.
                Intent intent = new Intent(context, ControllerMain.class);
                intent.putExtra("SELECTED_CAFE", service.getServiceName());
                Bundle person = new Bundle();
                person.putInt("TYPE", 0);
                MobileAppHomeManagerFragment.SEARCH_TYPE = 0;
                intent.putExtra("personBdl", person);
                context.startActivity(intent);

            }
        });


        // Runs the same steps as the card listener, only clearing the cart before opening the
        // preferences; a change to one listener has to be copied to the other to keep both taps
        // alike.
        holder.serviceCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseHandlerCartlist database = new DatabaseHandlerCartlist(context);
                database.clearCartList(); //clear cart list
                SharedPreferences Options = context.getSharedPreferences("option", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = Options.edit();
                editor.putString("selected", service.getServiceName());
                editor.apply();
                editor.commit();

                Intent intent = new Intent(context, ControllerMain.class);
                intent.putExtra("SELECTED_CAFE", service.getServiceName());
                Bundle person = new Bundle();
                person.putInt("TYPE", 0);
                MobileAppHomeManagerFragment.SEARCH_TYPE = 0;
                intent.putExtra("personBdl", person);
                context.startActivity(intent);


            }
        });



    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }
}
