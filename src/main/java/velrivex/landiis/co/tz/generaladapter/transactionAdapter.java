/*
 * Shows past transactions in a list, one transaction_view row each, with the service name, the
 * price and the date. In onBindViewHolder the price is parsed as a whole number and formatted with
 * US digit grouping before being labelled. A popup menu built from notification_menu has a
 * listener that answers its read and delete items with a toast and reports every other item as
 * unhandled.
 */
package velrivex.landiis.co.tz.generaladapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.MainActivity;
import velrivex.landiis.co.tz.goperalist.TransactionsList;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;


//It's a class that prepare transactionlists on the demanded view.
//it initialize the transactionlist and provides a view on where to show the data to the viewholder.


public class transactionAdapter extends RecyclerView.Adapter<transactionAdapter.MyViewHolder> {

    private Context mContext;
    private List<TransactionsList> transactionList;
    public static String TIME_SELECTED;

    public class StartNew extends MainActivity {

        public void readMore() {

        }
    }

    /**
     * Looks up the three text views for name, price and date; the date view has the id mudawa.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView serviceName,mudawetu;
        public TextView  priceTv;

        public MyViewHolder(View view){
            super(view);

            serviceName = view.findViewById(R.id.serviceName);
            priceTv = view.findViewById(R.id.priceData);
            mudawetu = view.findViewById(R.id.mudawa);




        }


    }


    public transactionAdapter(Context mContext, List<TransactionsList> transactionList){
        this.mContext  = mContext;
        this.transactionList = transactionList;

    }

    @Override
    public  transactionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_view, parent, false);

        return new transactionAdapter.MyViewHolder(itemView);
    }

    @Override
    public  void onBindViewHolder(final transactionAdapter.MyViewHolder holder, final int position) {


        final TransactionsList trasnlists = transactionList.get(position);
        // The price must be a whole-number string within int range, or parseInt throws; for
        // example "1500000" becomes "1,500,000" and is shown as "PRICE: 1,500,000.00TZS".
        String newPriceTwo = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(trasnlists.getService_prices().toString()));


        holder.serviceName.setText("SERVICE: "+trasnlists.getService_name());

        holder.priceTv.setText("PRICE: "+newPriceTwo+".00TZS");
        // The date is shown through its toString text, after the "Date " label.
        holder.mudawetu.setText("Date "+(trasnlists.getService_date().toString()));

    }



    /**
     * Showing the notification popup menu anchored to the given view
     */
    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        // The menu inflater comes from the popup itself, so the items land in the popup's own
        // menu.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.notification_menu, popup.getMenu());
        // The listener is attached before show so the first click is already handled.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public  boolean onMenuItemClick(MenuItem menuItem) {
            // The read and delete items each show a toast and return true to mark the click
            // consumed.
            switch (menuItem.getItemId()) {
                case R.id.action_read:
                    Toast.makeText(mContext, "Marked as red", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.action_delete:
                    Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT).show();
                    return true;
                default:
            }
            // Any other item id reaches this point, and false leaves the click to the default
            // handling.
            return false;
        }
    }

    /**
     * The size of the transaction list is the row count, so an empty list shows no rows.
     */
    @Override
    public  int getItemCount() {
        return transactionList.size();
    }



}
