/*
 * Placeholder adapter that always reports exactly one row and inflates please_select_service for
 * it, with nothing to bind. The Context argument is ignored.
 */
package velrivex.landiis.co.tz.goperadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;

public class AppHomeServicesEmptyAdapter extends
        RecyclerView.Adapter<AppHomeServicesEmptyAdapter.MyViewHolder> {

    public AppHomeServicesEmptyAdapter(Context mContext) {
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.please_select_service, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed at 1, so the placeholder shows exactly once no matter what data exists.
        return 1;
    }

    /**
     * View Holder for the single "please select a service" placeholder row.
     */

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }

}
