/*
 * Caches one RecyclerView row's service name, location, cover image and card, so an adapter can
 * bind each row without looking these views up again.
 */
package velrivex.landiis.co.tz.viewholder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;

////Apphomeservice viewers
public class AppHomeServiceListViewHolder extends RecyclerView.ViewHolder {
    public TextView serviceName;
    public TextView serviceLocation;
    public ImageView serviceCover;
    public CardView card_view;

    /**
     * Looks each child up by id once; if the inflated layout lacks an id, that field stays null,
     * and the casts expect the matching widget types.
     */
    public AppHomeServiceListViewHolder(View v) {

        super(v);

        serviceName = (TextView) v.findViewById(R.id.serviceName);
        serviceLocation = (TextView) v.findViewById(R.id.serviceLocation);
        serviceCover = (ImageView) v.findViewById(R.id.thumbnail);
        card_view = (CardView) v.findViewById(R.id.card_view);

    }
}
