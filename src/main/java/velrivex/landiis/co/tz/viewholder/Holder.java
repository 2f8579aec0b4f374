/*
 * Holds the single text view of a RecyclerView row, found once by id when the holder is built.
 */
package velrivex.landiis.co.tz.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;

public class Holder extends RecyclerView.ViewHolder {

    public TextView text;

    public Holder(View v) {
        super(v);
        text = (TextView) v.findViewById(R.id.text);
    }
}
