/*
 * A RecyclerView adapter that shows exactly one row built from the please_select_menu layout. It
 * keeps no state, ignores the context it is given, and binds nothing, so the row never changes
 * with position.
 */
package velrivex.landiis.co.tz.goperadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrivex.landiis.co.tz.R;

public class AppHomeMenuEmptyAdapter extends RecyclerView.Adapter<AppHomeMenuEmptyAdapter.MyViewHolder> {

    public AppHomeMenuEmptyAdapter(Context mContext)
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
    public AppHomeMenuEmptyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.please_select_menu,viewGroup,false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AppHomeMenuEmptyAdapter.MyViewHolder myViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // Returning 1 makes RecyclerView request a single holder regardless of any data elsewhere.
        return 1;
    }
}
