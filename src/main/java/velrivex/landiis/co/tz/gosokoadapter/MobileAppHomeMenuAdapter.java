/*
 * Binds a list of menu items into cards that show the name, a US-style grouped price, the
 * description, the row position and a thumbnail chosen by keywords in the lowercased name. Each
 * bind also writes a "clicked" flag into the "pleaseChoose" preferences. Tapping a card or its
 * thumbnail passes that row's captured fields to Displayinfo, which opens a modal dialog with the
 * name, description and price. The many public static fields belong to the class, so every
 * instance of this adapter shares one copy of each.
 */
package velrivex.landiis.co.tz.gosokoadapter;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperalist.CartList;
import velrivex.landiis.co.tz.goperalist.MobileservicesMenuList;

import java.security.KeyStore;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class MobileAppHomeMenuAdapter extends RecyclerView.Adapter<MobileAppHomeMenuAdapter.MyViewHolder> {

    private Context mContext;
    private List<MobileservicesMenuList> albumList;
    /**
     * menuDatalist and myCartList are static, so all adapter instances and any other class that
     * reads them see the same two lists; nothing in this class assigns them.
     */
    public static List<CartList> menuDatalist;
    public static List<CartList> myCartList;

    public static String SELECTED_SERVICE;
    public static String SELECTED_PRICE;
    public static String SELECTED_CAFE;
    public static String SELECTED_LOCATION;
    public static String SELECTED_CATEGORY;
    public static String SELECTED_OWNER;
    /**
     * SERVICESTRING, servicesString and servicesStringDisplay start as empty strings, while the
     * other static strings start as null and the static ints start at 0 until something assigns
     * them.
     */
    public static String SERVICESTRING = "";
    public static int DAYSSET;
    /**
     * AMOUNT_TOPAY and EXTENTION belong to each instance, unlike the static counters around them.
     */
    public int AMOUNT_TOPAY = 0;
    public int EXTENTION = 0;
    public  static  int AMOUNT_PERDAY;
    public static int MAX_EXPENDITURE_LIMIT;
    public static int INVESTED_AMOUNT;
    public static int TOTALAMOUNT;
    public static int servicePrice;
    public static int SELETEDNOWPRICE;
    int TYPE = 0;
    public static String servicesString = "";
    public static String servicesStringDisplay = "";




    /**
     * Looks up the card's child views once for each inflated row, so binding only sets text and
     * images; an id missing from the inflated layout leaves its field null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView servicename,price,verifier,rate;
        public CardView card_view;
        public ImageView thumbnail;
        public MyViewHolder(View view) {
            super(view);
            servicename = (TextView) view.findViewById(R.id.menuName);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price = (TextView) view.findViewById(R.id.menuPrice);
            verifier = (TextView) view.findViewById(R.id.verify);
            rate = (TextView) view.findViewById(R.id.rate);
            card_view = (CardView)view.findViewById(R.id.card_view);
        }
    }

    /**
     * Keeps the caller's list reference itself, so the caller's later changes to albumList show
     * after a notify call, and getItemCount reads its size.
     */
    public MobileAppHomeMenuAdapter(Context mContext, List<MobileservicesMenuList> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MobileAppHomeMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mobile_apphome_menu_design, parent, false);
        // Records the RecyclerView that asked for the row in the viewGroup field.
        viewGroup = parent;
        return new MobileAppHomeMenuAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MobileAppHomeMenuAdapter.MyViewHolder holder, int position) {
        final MobileservicesMenuList album = albumList.get(position);
        // Every bind resets the "clicked" key of the "pleaseChoose" preferences to "notcliked", so
        // scrolling rewrites that flag each time a row is bound.
        SharedPreferences pref = mContext.getSharedPreferences("pleaseChoose", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("clicked", "notcliked");
        editor.apply();
        editor.commit();

        holder.servicename.setText(album.getSericename());
        // The price must parse as an int or parseInt throws NumberFormatException; for example
        // "15000" becomes "15,000" with US grouping and is shown as "BEI 15,000.00TZS".
        String amountString = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(album.getServiceprice()));
        holder.price.setText("BEI " +amountString+".00TZS");
        holder.verifier.setText(""+album.getServicedescription());
        // The rate view shows the adapter position, so the first row reads 0.
        holder.rate.setText(""+position);

        // The first branch whose keyword appears in the lowercased name wins, so the order of the
        // tests decides the icon; a name that matches nothing falls through to the white logo.
        if (album.getSericename().toLowerCase().contains("wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if (album.getSericename().toLowerCase().contains("Wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if (album.getSericename().toLowerCase().contains("wali kuku")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if (album.getSericename().toLowerCase().contains("matunda")){
            holder.thumbnail.setImageResource(R.mipmap.icon_matunda);
        }
        else if (album.getSericename().toLowerCase().contains("soda")){
            holder.thumbnail.setImageResource(R.mipmap.icons_soda);
        }
        else if (album.getSericename().toLowerCase().contains("water")){
            holder.thumbnail.setImageResource(R.mipmap.icons_uhai);
        }
        else if (album.getSericename().toLowerCase().contains("pencil")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pencil);
        }
        else if (album.getSericename().toLowerCase().contains("counterbook")){
            holder.thumbnail.setImageResource(R.mipmap.icons_counter_books);
        }
        else if (album.getSericename().toLowerCase().contains("pen")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pen);
        }
        else if (album.getSericename().toLowerCase().contains("tambi") && album.getSericename().toLowerCase().contains("makange")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_makange);
        }
        else if (album.getSericename().toLowerCase().contains("tambi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_nyama);
        }
        else if (album.getSericename().toLowerCase().contains("ugali dagaa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_dangaa);
        }
        else if (album.getSericename().toLowerCase().contains("ugali choma")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_choma);
        }
        else if (album.getSericename().toLowerCase().contains("ugali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ugali_nyama);
        }
        else if (album.getSericename().toLowerCase().contains("wali maharange")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_maharage);
        }
        else if (album.getSericename().toLowerCase().contains("keki")){
            holder.thumbnail.setImageResource(R.mipmap.icons_keki);
        }
        else if (album.getSericename().toLowerCase().contains("pizza")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pizza);
        }
        else if (album.getSericename().toLowerCase().contains("piza")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pizza);
        }
        else if (album.getSericename().toLowerCase().contains("cocacolar")){
            holder.thumbnail.setImageResource(R.mipmap.icons_coca);
        }
        else if (album.getSericename().toLowerCase().contains("cocacola")){
            holder.thumbnail.setImageResource(R.mipmap.icons_coca);
        }
        else if (album.getSericename().toLowerCase().contains("burger")){
            holder.thumbnail.setImageResource(R.mipmap.icons_baga);
        }
        else if (album.getSericename().toLowerCase().contains("juisi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_juice_chungwa);
        }
        else if (album.getSericename().toLowerCase().contains("chips kavu")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_kavu);
        }
        else if (album.getSericename().toLowerCase().contains("chips mayai")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_yai);
        }
        else if (album.getSericename().toLowerCase().contains("chips mshikaki")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_mshikaki);
        }
        else if (album.getSericename().toLowerCase().contains("ndizi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ndizi_nyama);
        }
        else if (album.getSericename().toLowerCase().contains("print")){
            holder.thumbnail.setImageResource(R.mipmap.icons_print);
        }
        else if (album.getSericename().toLowerCase().contains("milk shake")){
            holder.thumbnail.setImageResource(R.mipmap.icons_milkshake);
        }
        else if (album.getSericename().toLowerCase().contains("ice cream")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ice_cream);
        }
        else if (album.getSericename().toLowerCase().contains("wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if (album.getSericename().toLowerCase().contains("tambi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_nyama);
        }
        else if (album.getSericename().toLowerCase().contains("chocolate")){
            holder.thumbnail.setImageResource(R.mipmap.icons_choco);
        }
        else if (album.getSericename().toLowerCase().contains("ugali choma")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_choma);
        }
        else if (album.getSericename().toLowerCase().contains("maziwa fresh")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_fresh);
        }
        else if (album.getSericename().toLowerCase().contains("chai rangi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chai_rangi);
        }
        else if (album.getSericename().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }
        else if (album.getSericename().toLowerCase().contains("chapati")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chapati);
        }
        else if (album.getSericename().toLowerCase().contains("mtindi")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_mtindi);
        }
        else if (album.getSericename().toLowerCase().contains("makange")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_makange);
        }
        else if (album.getSericename().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }
        else if (album.getSericename().toLowerCase().contains("wali maini")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if (album.getSericename().toLowerCase().contains("juice")){
            holder.thumbnail.setImageResource(R.mipmap.icons_juice_chungwa);
        }
        else if (album.getSericename().toLowerCase().contains("fruit")){
            holder.thumbnail.setImageResource(R.mipmap.icon_matunda);
        }
        else if (album.getSericename().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }
        else if (album.getSericename().toLowerCase().contains("maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_fresh);
        }
        else
            {
            // Fallback for any name containing none of the keywords, an empty name included.
            holder.thumbnail.setImageResource(R.mipmap.logo_white);
        }

        // These locals are final so the click listeners can capture this row's values;
        // servicePrice here holds the formatted string such as "15,000" and shadows the static int
        // field of the same name.
        final String servicename = album.getSericename();
        final String servicePrice = amountString;
        final String sericeinformation = album.getServicedescription();
        final String cafecategory = album.getServicecategory();
        final String cafeowner = album.getServiceusername();
        final String cafecontact = album.getServicecontact();
        final String ServiceLocation = album.getServicelocation();

        // Card and thumbnail both call Displayinfo with the same values, so a tap on either shows
        // the item's details.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Displayinfo(servicename,servicePrice,sericeinformation,cafecategory,cafeowner,cafecontact,ServiceLocation);

            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Displayinfo(servicename,servicePrice,sericeinformation,cafecategory,cafeowner,cafecontact,ServiceLocation);

            }
        });



    }



    /**
     * Row count follows albumList, so a null list given to the constructor fails here.
     */
    @Override
    public int getItemCount() {
        return albumList.size();
    }

    private KeyStore keyStore;
    private static final String KEY_NAME = "yourKey";
    private Cipher cipher;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;

    private KeyGenerator keyGenerator;
    private FingerprintManager.CryptoObject cryptoObject;
    ViewGroup viewGroup;
    ImageView fingerPrintIcon;
    TextView fingerPrintText;




    static final int READ_BLOCK_SIZE = 100;
    /**
     * Builds and shows a dialog for one item: the uppercased name as a red h3 title, then the
     * description and the price with ".00TZS" appended, so callers pass a price without decimals,
     * e.g. "15,000" gives "BEI: 15,000.00TZS". servicename must be non-null because toUpperCase is
     * called on it.
     */
    public  void Displayinfo(String servicename,String servicePrice,String sericeinformation,String cafecategory,String cafeowner,String cafecontact,String ServiceLocation){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(Html.fromHtml("<h3 style='color: red'>"+servicename.toUpperCase()+"</h3>"));
        // With setCancelable(false), back or a tap outside does not close the dialog; only the
        // Sawa button dismisses it.
        alertDialogBuilder
                .setMessage(Html.fromHtml("<p style='text-align:left;'>Maelezo:<br>"+sericeinformation+"</p>"+"<h6 style='text-align:center;'>BEI: "+servicePrice+".00TZS</h6>"))
                .setCancelable(false)
                .setPositiveButton("Sawa",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }


}
