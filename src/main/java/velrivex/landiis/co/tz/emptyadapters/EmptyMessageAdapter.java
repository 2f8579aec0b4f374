/*
 * Reports exactly one item, inflates the empty_message_adapter layout for it and binds nothing, so
 * the list shows a single fixed placeholder row. The constructor ignores its context.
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
 * Shows the one row saying that there are no messages.
 */
public class EmptyMessageAdapter extends RecyclerView.Adapter<EmptyMessageAdapter.MyViewHolder> {

    public EmptyMessageAdapter(Context mContext)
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
    public EmptyMessageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.empty_message_adapter,viewGroup,false);
        return new MyViewHolder(view);

    }

    /**
     * Nothing to bind: the row's content comes entirely from the layout.
     */
    @Override
    public void onBindViewHolder(@NonNull EmptyMessageAdapter.MyViewHolder myViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // Fixed at one so the placeholder appears even though there is no data.
        return 1;
    }
}
