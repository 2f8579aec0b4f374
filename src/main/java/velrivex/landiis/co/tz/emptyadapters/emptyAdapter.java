/*
 * A placeholder adapter that reports a single row and inflates empty_adapter for it, so the list
 * shows a fixed message. It binds nothing and keeps no reference to the context passed in.
 */
package velrivex.landiis.co.tz.emptyadapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;

/**
 * Shows the one row saying that no entry matches the search.
 */
public class emptyAdapter extends RecyclerView.Adapter<emptyAdapter.MyViewHolder> {

    /**
     * The context is not kept; the adapter is stateless.
     */
    public emptyAdapter(Context mContext)
    {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View view)
        {
            super(view);
        }
    }

    @NonNull
    @Override
    public emptyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.empty_adapter,viewGroup,false);
        return new MyViewHolder(view);

    }

    /**
     * No data to bind: every bind leaves the layout as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull emptyAdapter.MyViewHolder myViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // A constant one, so exactly one message row is shown.
        return 1;
    }
}
