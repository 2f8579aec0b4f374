/*
 * Displays menu items in a RecyclerView and puts a tapped item into a cart that is stored through
 * DatabaseHandlerCartlist and capped at five rows. Before inserting, it reads a daily limit from
 * the "BUDGETING" preferences and a spent-today record from the private file config.txt. After
 * each change, the cart is reloaded from the database into the static myCartList and the running
 * total AMOUNT_TOPAY, then shown in a dialog with pay, bill, add-more and remove-last buttons. Pay
 * and bill build summary strings into static fields and open a PIN dialog that also starts
 * fingerprint authentication. A local "unlockScreen" broadcast whose type is "succeeded" clears
 * the cart and opens Scanpay or processBill, depending on TYPE. When the limit is exceeded, a
 * dialog offers a daily extension, which is tracked in the "budget" preferences.
 */
package velrivex.landiis.co.tz.goperadapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.activities.Scanpay;
import velrivex.landiis.co.tz.activities.Viewbudgeting;
import velrivex.landiis.co.tz.activities.processBill;
import velrivex.landiis.co.tz.databasepackage.DatabaseHandlerCartlist;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.goperalist.CartList;
import velrivex.landiis.co.tz.perfomance.HandlingFingerprint;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Adapter over AppHomeMenuList rows. AMOUNT_TOPAY, EXTENTION, TYPE and viewGroup belong to each
 * adapter instance, while the cart list, the budget figures and the selection summaries are static
 * and shared by every instance.
 */
public class AppHomeMenuAdapter extends RecyclerView.Adapter<AppHomeMenuAdapter.MyViewHolder> {
    private Context mContext;
    private List<AppHomeMenuList> albumList;
    /**
     * Set to the cart total (AMOUNT_TOPAY) when pay or bill is pressed on a non-empty cart.
     */
    public static int servicePrice;
    /**
     * AMOUNT_PERDAY is the daily spending limit read from "amountPerday". Zero means no budget is
     * set, and addToList then skips the budget check entirely. checkValidity overwrites it with
     * the stored value plus EXTENTION.
     */
    public static int AMOUNT_PERDAY,DAYSSET;
    public static int INVESTED_AMOUNT;
    public static int TOTALAMOUNT,SELETEDNOWPRICE;
    /**
     * Sum of the prices of every cart row in the database. fetFromList, fetchOnly and
     * fetchOnlyToCart each reset it to 0 before summing, so it never carries a stale total across
     * reloads.
     */
    public int AMOUNT_TOPAY=0;
    public static int MAX_EXPENDITURE_LIMIT;
    /**
     * Extra allowance added to the daily limit inside checkValidity. It is set to 3000 when an
     * extension is granted and exists only in this adapter instance, so a new adapter starts again
     * at 0.
     */
    public int EXTENTION=0;
    /**
     * SELECTED_OWNER and SELECTED_CAFE are overwritten on every pass of the pay and bill loops, so
     * they end up holding the values of the last cart row.
     */
    public static String SELECTED_PRICE,SELECTED_SERVICE,SELECTED_OWNER,SELECTED_CAFE,SELECTED_CATEGORY,SELECTED_LOCATION;
    public static String SERVICESTRING="";
    /**
     * servicesString joins cart rows as name=price and servicesStringDisplay as name:price. Both
     * are filled in just before a PIN dialog opens.
     */
    public static String servicesString="",servicesStringDisplay="";
    /**
     * Number of characters requested per read in readFromFile. Longer files are read over several
     * loop passes.
     */
    static final int READ_BLOCK_SIZE = 100;
    /**
     * Rebuilt from the database as a new list on each fetch. It stays null until the first
     * fetFromList or fetchOnlyToCart call, and displyAll checks for that null.
     */
    public static List<CartList> myCartList;
    public static List<CartList> menuDatalist;
    /**
     * 0 when the PIN flow was started from the pay button, 1 from the bill button. The broadcast
     * receiver uses it to choose between Scanpay and processBill.
     */
    int TYPE=0;
    /**
     * Parent of the most recently created holder. Both PIN dialogs inflate their layout against
     * it, so it must have been set by onCreateViewHolder before pay or bill is pressed.
     */
    ViewGroup viewGroup;
    /**
     * Stores the caller's list reference as is. Rows added to that list later appear here once the
     * RecyclerView is notified.
     */
    public AppHomeMenuAdapter(Context mContext, List<AppHomeMenuList> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one menu card per holder without attaching it, since RecyclerView attaches the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.apphome_menu_design, parent, false);
        // Remembered so the PIN dialogs, which have no parent of their own, can inflate with the
        // right layout parameters.
        viewGroup=parent;
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The album is final so both click listeners below act on the item bound at this position.
        final AppHomeMenuList album = albumList.get(position);
        // Each bind resets "clicked" in the "pleaseChoose" preferences to "notcliked". The No
        // button of budgetLIMITEXCEEDED later writes null under the same key.
        SharedPreferences.Editor preferences = mContext.getSharedPreferences("pleaseChoose", Context.MODE_PRIVATE).edit();
        preferences.putString("clicked", "notcliked");
        preferences.apply();
        preferences.commit();



        holder.servicename.setText(album.getServiceInfo());
        // The price is stored as text and must hold a whole number. For example, "2500" becomes
        // "2,500" through the US number format and is shown as "2,500.00TZS". Non-numeric text
        // throws NumberFormatException during binding.
        int number=Integer.parseInt(album.getPriceInfo());
        String formattedIntMenu=NumberFormat.getNumberInstance(Locale.US).format(number);
        holder.price.setText(formattedIntMenu+".00TZS");
        holder.verifier.setText("Verified by "+album.getCafeInfo());
        // Shows the zero-based adapter position, so the first card reads "0".
        holder.rate.setText(position+"");

        // Chooses the icon from the first substring that matches in the lowercased service name,
        // so the order of tests decides the result. "pencil" is tested before "pen" because
        // "pencil" contains "pen": "Pencil HB" gets icons_pencil, not icons_pen.
        if(album.getServiceInfo().toLowerCase().contains("wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        } else if(album.getServiceInfo().toLowerCase().contains("Wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }else if(album.getServiceInfo().toLowerCase().contains("wali kuku")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }else if(album.getServiceInfo().toLowerCase().contains("matunda")){
            holder.thumbnail.setImageResource(R.mipmap.icon_matunda);
        }else if(album.getServiceInfo().toLowerCase().contains("soda")){
            holder.thumbnail.setImageResource(R.mipmap.icons_soda);
        }else if(album.getServiceInfo().toLowerCase().contains("water")){
            holder.thumbnail.setImageResource(R.mipmap.icons_uhai);
        }else if(album.getServiceInfo().toLowerCase().contains("pencil")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pencil);
        }else if(album.getServiceInfo().toLowerCase().contains("counterbook")){
            holder.thumbnail.setImageResource(R.mipmap.icons_counter_books);
        }else if(album.getServiceInfo().toLowerCase().contains("pen")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pen);
        }else if(album.getServiceInfo().toLowerCase().contains("tambi") && album.getServiceInfo().toLowerCase().contains("makange")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_makange);
        }else if(album.getServiceInfo().toLowerCase().contains("tambi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_nyama);
        }else if(album.getServiceInfo().toLowerCase().contains("ugali dagaa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_dangaa);
        }else if(album.getServiceInfo().toLowerCase().contains("ugali choma")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_choma);
        }else if(album.getServiceInfo().toLowerCase().contains("ugali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ugali_nyama);
        }else if(album.getServiceInfo().toLowerCase().contains("wali maharange")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_maharage);
        }else if(album.getServiceInfo().toLowerCase().contains("keki")){
            holder.thumbnail.setImageResource(R.mipmap.icons_keki);
        }else if(album.getServiceInfo().toLowerCase().contains("pizza")||album.getServiceInfo().toLowerCase().contains("piza")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pizza);
        }else if(album.getServiceInfo().toLowerCase().contains("cocacolar")||album.getServiceInfo().toLowerCase().contains("cocacola")){
            holder.thumbnail.setImageResource(R.mipmap.icons_coca);
        }else if(album.getServiceInfo().toLowerCase().contains("burger")){
            holder.thumbnail.setImageResource(R.mipmap.icons_baga);
        }else if(album.getServiceInfo().toLowerCase().contains("juisi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_juice_chungwa);
        }else if(album.getServiceInfo().toLowerCase().contains("chips kavu")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_kavu);
        }else if(album.getServiceInfo().toLowerCase().contains("chips mayai")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_yai);
        }else if(album.getServiceInfo().toLowerCase().contains("chips mshikaki")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_mshikaki);
        }else if(album.getServiceInfo().toLowerCase().contains("ndizi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ndizi_nyama);
        }else if(album.getServiceInfo().toLowerCase().contains("print")){
            holder.thumbnail.setImageResource(R.mipmap.icons_print);
        }else if(album.getServiceInfo().toLowerCase().contains("milk shake")){
            holder.thumbnail.setImageResource(R.mipmap.icons_milkshake);
        }else if(album.getServiceInfo().toLowerCase().contains("ice cream")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ice_cream);
        }else if(album.getServiceInfo().toLowerCase().contains("wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }else if(album.getServiceInfo().toLowerCase().contains("tambi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_nyama);
        }else if(album.getServiceInfo().toLowerCase().contains("chocolate")){
            holder.thumbnail.setImageResource(R.mipmap.icons_choco);
        }else if(album.getServiceInfo().toLowerCase().contains("ugali choma")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_choma);
        }else if(album.getServiceInfo().toLowerCase().contains("maziwa fresh")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_fresh);
        }else if(album.getServiceInfo().toLowerCase().contains("chai rangi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chai_rangi);
        }else if(album.getServiceInfo().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }else if(album.getServiceInfo().toLowerCase().contains("chapati")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chapati);
        }else if(album.getServiceInfo().toLowerCase().contains("mtindi")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_mtindi);
        }else if(album.getServiceInfo().toLowerCase().contains("makange")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_makange);
        }else if(album.getServiceInfo().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }else if(album.getServiceInfo().toLowerCase().contains("wali maini")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }else if(album.getServiceInfo().toLowerCase().contains("juice")){
            holder.thumbnail.setImageResource(R.mipmap.icons_juice_chungwa);
        }else if(album.getServiceInfo().toLowerCase().contains("fruit")){
            holder.thumbnail.setImageResource(R.mipmap.icon_matunda);
        }else if(album.getServiceInfo().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }else if(album.getServiceInfo().toLowerCase().contains("maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_fresh);
        }else{
            holder.thumbnail.setImageResource(R.mipmap.logo_white);
        }
        // Tapping the card adds the bound item to the cart through the same path as tapping the
        // thumbnail.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = mContext.getSharedPreferences("BUDGETING", Context.MODE_PRIVATE);

                // The budget is read afresh on every tap, so a limit changed elsewhere takes
                // effect without rebinding the list.
                AMOUNT_PERDAY = preferences.getInt("amountPerday", 0);
                INVESTED_AMOUNT = preferences.getInt("amountInvested", 0);
                DAYSSET= preferences.getInt("amountInvested", 0);

                addToList(album.getPriceInfo(),album.getServiceInfo(),album.getCafeInfo(),album.getOwnerInfo(),album.getCategoryInfo(),album.getLocationInfo());
            }
        });

        // Separate listener because a click on the image is handled by the thumbnail view and
        // would not reach the card's listener.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = mContext.getSharedPreferences("BUDGETING", Context.MODE_PRIVATE);

                AMOUNT_PERDAY = preferences.getInt("amountPerday", 0);
                INVESTED_AMOUNT = preferences.getInt("amountInvested", 0);

                addToList(album.getPriceInfo(),album.getServiceInfo(),album.getCafeInfo(),album.getOwnerInfo(),album.getCategoryInfo(),album.getLocationInfo());
            }
        }); }

    @Override
    public int getItemCount() {
        // One card per element of the list passed to the constructor.
        return albumList.size();
    }
    /**
     * Adds one menu item to the cart. It first computes the cart total with this item included. If
     * a daily budget exists, the item is inserted only when that total is still within today's
     * limit; otherwise the extension dialog opens. Without a budget the item is always inserted,
     * as long as there are fewer than five rows. Price must be numeric text.
     */
    public void addToList(String price,String serviceName,String cafe,String owner,String category, String location) {
        // Unregistering before registering keeps the receiver registered at most once, however
        // many items are added. LocalBroadcastManager ignores removal of a receiver it does not
        // hold.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("unlockScreen"));
        SharedPreferences clickPref=mContext.getSharedPreferences("pleaseChoosePref", Context.MODE_PRIVATE);
        //fetching all into cart to calculate what has been saved in a cart
        fetchOnly();
        int itemPrice=Integer.parseInt(price);
        //calculating budget
        int cartTotal=AMOUNT_TOPAY+itemPrice;

        // A non-zero limit means the user has a budget, so the projected total has to pass
        // checkValidity.
        if(AMOUNT_PERDAY!=0){

            //add to list
            Toast.makeText(mContext,"found budget first "+cartTotal,Toast.LENGTH_LONG).show();
            if(checkValidity(cartTotal)){
                DatabaseHandlerCartlist cartlist=new DatabaseHandlerCartlist(mContext);
                int recordCount=cartlist.countRecords();
                // Caps the cart at five rows. A sixth item is refused with a toast, but the cart
                // dialog is still shown afterwards.
                if(recordCount<5){
                    cartlist.insertCartlist(price,serviceName,cafe,owner,category,location);}
                else{
                    Toast.makeText(mContext, "Sorry Maximum Limit attained",Toast.LENGTH_LONG).show(); }
                fetFromList();

            }else{
                Toast.makeText(mContext,"No budget exceeded",Toast.LENGTH_LONG).show();
                budgetLIMITEXCEEDED();
            }

        }

        else{
            // "noClick" is written once the user has answered the enrol prompt in popBudget. After
            // that, items go straight to the cart and its dialog is shown.
            if(clickPref.getString("noClick",null)!=null){
                DatabaseHandlerCartlist cartlist=new DatabaseHandlerCartlist(mContext);
                int recordCount=cartlist.countRecords();
                if(recordCount<5){
                    cartlist.insertCartlist(price,serviceName,cafe,owner,category,location);}
                else{
                    Toast.makeText(mContext, "Sorry Maximum Limit attained",Toast.LENGTH_LONG).show(); }
                fetFromList();
            }else{
                // First tap without a budget and without an answer to the prompt: the item is
                // still inserted, and then the enrol prompt appears instead of the cart.
                DatabaseHandlerCartlist cartlist=new DatabaseHandlerCartlist(mContext);
                int recordCount=cartlist.countRecords();
                if(recordCount<5){
                    cartlist.insertCartlist(price,serviceName,cafe,owner,category,location);}
                else{
                    Toast.makeText(mContext, "Sorry Maximum Limit attained",Toast.LENGTH_LONG).show(); }
                popBudget();
            }

        }

    }

    /**
     * Deletes the last cart row when there is one and reopens the cart dialog with the new total.
     * On an empty cart it still opens the dialog, which then reports the cart as empty, and shows
     * a toast.
     */
    public void removeLast(){

        DatabaseHandlerCartlist cartlist=new DatabaseHandlerCartlist(mContext);
        int recordCount=cartlist.countRecords();
        if(recordCount>0){
            cartlist.removeLastCart();
            fetFromList();
        }else{


            fetFromList();
            Toast.makeText(mContext,"Your cart list is empty",Toast.LENGTH_SHORT).show();

        }

    }



    /**
     * Reloads the whole cart from the database into a fresh myCartList, recomputes AMOUNT_TOPAY
     * and always opens the cart dialog when the cursor is not null, even when the cart is empty.
     */
    public void fetFromList(){
        // A new list each time, so an older dialog's selectedAdapter keeps the rows it was given.
        myCartList=new ArrayList<>();
        myCartList.clear();
        CartList cartList;

        DatabaseHandlerCartlist cartlist=new DatabaseHandlerCartlist(mContext);
        Cursor cursor=cartlist.fetchCartlist();
        AMOUNT_TOPAY=0;
        if(cursor!=null){
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                do {
                    // Columns are looked up by name, so column order in the table does not matter,
                    // but the argument order here must match CartList's constructor.
                    cartList = new CartList(cursor.getString(cursor.getColumnIndex("price")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("location")),
                            cursor.getString(cursor.getColumnIndex("category")),
                            cursor.getString(cursor.getColumnIndex("owner")),
                            cursor.getString(cursor.getColumnIndex("cafe"))
                    );
                    myCartList.add(cartList);
                    // Adds each row's price to the total. For example, rows of 2000 and 1500 leave
                    // AMOUNT_TOPAY at 3500.
                    AMOUNT_TOPAY+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("price")));

                }while (cursor.moveToNext());
                // The dialog is shown after the loop so that it reads the finished list and total.
                displyAll();


            }else{

                displyAll();
            }
            // The cursor is closed whether or not it held rows.
            cursor.close();
        }
    }
    /**
     * Recomputes only AMOUNT_TOPAY from the cart rows. It leaves myCartList as it is and shows no
     * dialog, so addToList can test the budget without opening anything.
     */
    public void fetchOnly(){
        AMOUNT_TOPAY=0;
        DatabaseHandlerCartlist cartlist=new DatabaseHandlerCartlist(mContext);
        Cursor cursor=cartlist.fetchCartlist();

        if(cursor!=null){
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                do {
                    AMOUNT_TOPAY+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("price")));

                }while (cursor.moveToNext());


            }
            cursor.close();
        }
    }
    /**
     * Same reload as fetFromList, but the cart dialog appears only when at least one row exists.
     * An empty cart leaves myCartList as an empty list and shows nothing.
     */
    public void fetchOnlyToCart(){
        myCartList=new ArrayList<>();
        myCartList.clear();
        CartList cartList;
        DatabaseHandlerCartlist cartlist=new DatabaseHandlerCartlist(mContext);
        Cursor cursor=cartlist.fetchCartlist();
        AMOUNT_TOPAY=0;

        if(cursor!=null){
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                do {
                    cartList = new CartList(cursor.getString(cursor.getColumnIndex("price")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("location")),
                            cursor.getString(cursor.getColumnIndex("category")),
                            cursor.getString(cursor.getColumnIndex("owner")),
                            cursor.getString(cursor.getColumnIndex("cafe"))
                    );
                    myCartList.add(cartList);
                    AMOUNT_TOPAY+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("price")));

                }while (cursor.moveToNext());
                if(myCartList!=null){
                    if(myCartList.size()>0){
                        displyAll();
                    }
                }


            }
            cursor.close();
        }
    }

    /**
     * Builds and shows a new cart dialog on each call from the "selectedmenu" layout, then wires
     * its four buttons. It reads the static myCartList and the current AMOUNT_TOPAY, so a fetch
     * method must run first.
     */
    public void displyAll(){
        android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.selectedmenu, null);
        builder.setView(convertView);

        final AlertDialog alertDialog=builder.create();
        alertDialog.show();
        Button addMoreButton=(Button)convertView.findViewById(R.id.addmore);
        ListView listView=(ListView)convertView.findViewById(R.id.listView);
        final TextView totalDAY=(TextView)convertView.findViewById(R.id.total);
        final TextView headerText=(TextView)convertView.findViewById(R.id.header);
        Button removeLastCart=(Button)convertView.findViewById(R.id.remove);
        Button processBill=(Button)convertView.findViewById(R.id.process);
        Button paythiscart=(Button)convertView.findViewById(R.id.payButton);


        // When myCartList is still null, the header and total keep whatever the layout defines.
        if(myCartList!=null){
            // Formats the total with US grouping. For example, 4500 becomes "4,500" and is shown
            // as "TOTAL 4,500.00TZS".
            String formattedTotalText=NumberFormat.getNumberInstance(Locale.US).format(AMOUNT_TOPAY);
            if(myCartList.size()>0){
                totalDAY.setText("TOTAL "+formattedTotalText+".00TZS");
                totalDAY.setTextSize(15);
                // The list view gets its own adapter over the current list reference.
                selectedAdapter myApp = new selectedAdapter(mContext, myCartList);
                listView.setAdapter(myApp);
                headerText.setText("SELECTED CART LIST MENU");
                headerText.setTextColor(mContext.getResources().getColor(R.color.colorOrange));

            }else{
                totalDAY.setText(formattedTotalText+"00.TZS");
                totalDAY.setTextSize(15);
                headerText.setText("SORRY YOUR CART IS EMPTY");
                headerText.setTextColor(Color.RED);


            }
        }

        // Pay button. It records TYPE 0 so that a later "succeeded" broadcast opens Scanpay,
        // builds the summaries and opens the PIN dialog through showCammera.
        paythiscart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYPE=0;
                String formattedTotalText=NumberFormat.getNumberInstance(Locale.US).format(AMOUNT_TOPAY);
                // With a zero total or a null list the tap does nothing, and the dialog stays
                // open.
                if((AMOUNT_TOPAY>0)&&(myCartList!=null)){
                    if(myCartList.size()>0){
                        alertDialog.dismiss();
                                String to_user="";
                                String myCartListString="";
                        // Joins the rows with "," between items and " and " before the last one.
                        // For example, rows A 1000, B 2000 and C 500 give "A:1000,B:2000 and
                        // C:500" for display and "A=1000,B=2000 and C=500" for servicesString.
                        for (int i=0;i<myCartList.size();i++){
                            CartList cartList=myCartList.get(i);
                            int rowPrice=Integer.parseInt(cartList.getPriceInfo());
                            if(i==(myCartList.size()-1)){
                                to_user+=cartList.getServiceInfo()+":"+cartList.getPriceInfo();
                                myCartListString+=cartList.getServiceInfo()+"="+cartList.getPriceInfo();
                            }
                            else if(i==(myCartList.size()-2)){
                                to_user+=cartList.getServiceInfo()+":"+cartList.getPriceInfo()+" and ";
                                myCartListString+=cartList.getServiceInfo()+"="+cartList.getPriceInfo()+" and ";
                            }
                            else{
                                to_user+=cartList.getServiceInfo()+":"+cartList.getPriceInfo()+",";
                                myCartListString+=cartList.getServiceInfo()+"="+cartList.getPriceInfo()+",";
                            }
                            // Overwritten on every row, so the owner and cafe of the last row are
                            // the ones kept.
                            SELECTED_OWNER=cartList.getOwnerInfo();
                            SELECTED_CAFE=cartList.getCafeInfo();

                        }
                        //showing selected service
                        servicesStringDisplay=to_user;
                        // Records the total together with the summaries so they describe the same
                        // cart contents.
                        servicePrice=AMOUNT_TOPAY;
                        servicesString=myCartListString;
                        // Opens the PIN and fingerprint dialog. A correct PIN there clears the
                        // cart and opens Scanpay.
                        showCammera(viewGroup);


                    }else{
                        totalDAY.setText(formattedTotalText+"00.TZS");
                        totalDAY.setTextSize(15);
                        headerText.setText("SORRY YOUR CAN'T PAY EMPTY CART LIST");

                    }
                }

            }
        });

        // Below five rows, this closes the dialog and empties myCartList in memory so the user can
        // tap another menu item. The database rows stay, and the next fetch rebuilds the list. At
        // five rows the dialog stays open with a warning.
        addMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(myCartList!=null){
                    if(myCartList.size()<5){
                        Toast.makeText(mContext,"Select item to add",Toast.LENGTH_SHORT).show();
                        myCartList=new ArrayList<>();
                        myCartList.clear();
                        if(alertDialog.isShowing()){
                            alertDialog.dismiss();
                        }
                    }else{
                        headerText.setText("SORRY MAX LIMIT ATTAINED");
                        headerText.setTextColor(Color.RED);

                    }
                }}});

        // The dialog is dismissed first because removeLast opens a new cart dialog of its own.
        removeLastCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               alertDialog.dismiss();
                removeLast();
            }
        });
        // Bill button. It follows the same steps as pay, but records TYPE 1 and opens
        // showAlertBill, which leads to processBill.
        processBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYPE=1;
                String formattedTotalText=NumberFormat.getNumberInstance(Locale.US).format(AMOUNT_TOPAY);
                if((AMOUNT_TOPAY>0)&&(myCartList!=null)){
                    if(myCartList.size()>0){
                        alertDialog.dismiss();
                        String to_user="";
                        String myCartListString="";
                        for (int i=0;i<myCartList.size();i++){
                            CartList cartList=myCartList.get(i);
                            int rowPrice=Integer.parseInt(cartList.getPriceInfo());
                            if(i==(myCartList.size()-1)){
                                to_user+=cartList.getServiceInfo()+":"+cartList.getPriceInfo();
                                myCartListString+=cartList.getServiceInfo()+"="+cartList.getPriceInfo();
                            }
                            else if(i==(myCartList.size()-2)){
                                to_user+=cartList.getServiceInfo()+":"+cartList.getPriceInfo()+" and ";
                                myCartListString+=cartList.getServiceInfo()+"="+cartList.getPriceInfo()+" and ";
                            }
                            else{
                                to_user+=cartList.getServiceInfo()+":"+cartList.getPriceInfo()+",";
                                myCartListString+=cartList.getServiceInfo()+"="+cartList.getPriceInfo()+",";
                            }
                            SELECTED_OWNER=cartList.getOwnerInfo();
                            SELECTED_CAFE=cartList.getCafeInfo();

                        }
                        //showing selected service
                        servicesStringDisplay=to_user;
                        servicePrice=AMOUNT_TOPAY;
                        servicesString=myCartListString;
                        showAlertBill(viewGroup);

                    }else{
                        totalDAY.setText(formattedTotalText+"00.TZS");
                        totalDAY.setTextSize(15);
                        headerText.setText("SORRY YOUR CAN'T PAY EMPTY CART LIST");


                    }
                }
            }
        });



    }


    /**
     * Decides whether spending totalInvestValue keeps today within the limit, which is
     * amountPerday plus EXTENTION. Spent-today comes from config.txt. On the same date it is the
     * stored amount plus the candidate; on a new date the file is reset to 0 and only the
     * candidate counts; with an empty file only the candidate counts. It returns true when that
     * sum is at most the limit.
     */
    public boolean checkValidity(int totalInvestValue){
        SharedPreferences preferences = mContext.getSharedPreferences("BUDGETING", Context.MODE_PRIVATE);
        // Recomputes the limit with any granted extension. For example, a stored 5000 plus an
        // EXTENTION of 3000 gives 8000.
        AMOUNT_PERDAY = preferences.getInt("amountPerday", 0)+EXTENTION;
        INVESTED_AMOUNT = preferences.getInt("amountInvested", 0);
        String today = "";
        int send_amount = 0;
        int currentAmount=0;
        //stays 0 when the stored file can't be read
        int totalSpent=0;
        try {

            String myData = readFromFile();

            if (myData != "") {
                String[] timeData;
                //file content: amount=date=sent amount
                timeData = myData.split("=");
                // Fields are read by position: [0] the amount spent, [1] the date and [2] the sent
                // amount. A file with fewer than three parts throws here and lands in the catch
                // below.
                send_amount = Integer.parseInt(timeData[2].toString());
                currentAmount = Integer.parseInt(timeData[0].toString());

                today = timeData[1].toString();
                String amountString = String.valueOf(send_amount);
                //compare the stored date with today's date
                SimpleDateFormat df = new SimpleDateFormat(velrivexStrings.DATE_FORMAT_TODAY);
                Date curDate = new Date();
                String currentDate = df.format(curDate);

                // Same day. For example, a stored 3000 plus a candidate of 4500 gives 7500, which
                // passes an 8000 limit.
                if (today.equals(currentDate)) {
                    totalSpent=currentAmount+totalInvestValue;

                } else {

                    int reset=0;
                    totalSpent=totalInvestValue;
                    // On a new date the file is rewritten with 0 spent and today's date, keeping
                    // the sent amount. The candidate itself is not added to the file here.
                    writeToFile(reset + "=" + currentDate + "=" + amountString);

                }


            } else {

                totalSpent=totalInvestValue+0;
            }


        }catch (Exception e){
            Log.e("ERROR FILW",e.toString());
        }




        // The limit itself is allowed: spending exactly AMOUNT_PERDAY returns true.
        if(totalSpent<=AMOUNT_PERDAY){
            return true;
        }else{

            return false;
        }
    }


    /**
     * Non-cancelable dialog shown when an item would push spending past the limit. Yes runs the
     * extension rules kept in the "budget" preferences under the keys "extension", "count" and
     * "todayDate". No shows the current cart unchanged. Neither button inserts the item that
     * triggered the dialog.
     */
    public void budgetLIMITEXCEEDED(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(Html.fromHtml("<h6 style='color: blue; font-weight: bold;'>\u24D8 Request Info!</h6>"));
        String htmlAsString = "<p style='text-align:left;'>Hello customer Sorry you cant not exceed your budget limit." +
                " Your AI budgeting system requires  you to spend only "+AMOUNT_PERDAY+".00TZS per day.We do not recommend" +
                " customers to extend the budget, Sorry would you like to request budget extends for today?<br>" +
                "If you choose to extend be aware of these-;" +
                "<br>1.This will give an extension of only 2000.TZS.<br>" +
                "2.This will extend no more than 2 days" +
                "</p><h4 style='text-align:center;'>Click Yes to you want to perform this operation!</h4>";
        alertDialogBuilder.setMessage(Html.fromHtml(htmlAsString)).setCancelable(false)

                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        String todayDate = "";
                        SimpleDateFormat df = new SimpleDateFormat(velrivexStrings.DATE_FORMAT_TODAY);
                        Date curDate = new Date();
                        SharedPreferences preferences = mContext.getSharedPreferences("budget", Context.MODE_PRIVATE);
                        // A null "extension" means no extension was ever recorded. "count" falls
                        // back to 10 when absent, and 10 is treated specially below.
                        String ACCOUNT_STATUS = preferences.getString("extension", null);
                        // COUNT is read before the new-day reset that follows, so the decision
                        // below uses the count stored before that reset.
                        int COUNT = preferences.getInt("count", 10);
                        String currentDate = df.format(curDate);
                        todayDate = preferences.getString("todayDate", "NOT DATE");
                        //a new day resets the extension count
                        if(!currentDate.equals(todayDate)){
                            SharedPreferences.Editor preferencesCount = preferences.edit();
                            preferencesCount.putInt("count", 1);
                            preferencesCount.apply();
                            preferencesCount.commit();
                        }



                        // Once an extension has been recorded: a stored count above 1 (other than
                        // 10) shows Information; a count of 1 on the same recorded date shows
                        // Already; otherwise a new extension is granted. For example, a count of 1
                        // with yesterday's date is granted, and the count is stored as 2.
                        if(ACCOUNT_STATUS!=null){
                            if((COUNT>1)&&(COUNT!=10)){
                                Information();
                            }else{
                                if(currentDate.equals(todayDate)){
                                    Already();
                                }else{
                                    //here we now grant extension

                                    SharedPreferences.Editor savePreffer=preferences.edit();
                                    savePreffer.putString("extension", "extended");
                                    savePreffer.putString("todayDate", currentDate);
                                    // This reads "count" again after the new-day reset above, so
                                    // on a new day it stores 1 + 1 = 2. On a later day, COUNT 2
                                    // then leads to Information.
                                    savePreffer.putInt("count", preferences.getInt("count", 10)+1);
                                    // The next checkValidity adds this 3000 to the stored daily
                                    // limit. The value is kept only in this adapter instance.
                                    EXTENTION=3000;
                                    savePreffer.apply();
                                    savePreffer.commit();
                                    // Shows the cart. The item that triggered the limit was not
                                    // inserted, so the user has to tap it again to add it under
                                    // the raised limit.
                                    fetFromList();
                                }

                            }


                        }else{
                            //first extension ever
                            SharedPreferences.Editor savePreffer=preferences.edit();
                            // No "todayDate" is written here. On the next Yes, "todayDate"
                            // therefore reads as "NOT DATE", the count is reset to 1 and the grant
                            // branch is reached.
                            savePreffer.putString("extension", "extended");
                            savePreffer.putInt("count", 1);
                            // Raises the limit for this adapter instance, but no cart dialog is
                            // opened on this path.
                            EXTENTION=3000;
                            savePreffer.apply();
                            savePreffer.commit();

                        }








                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // Declining keeps the limit unchanged, clears the "clicked" flag and shows the
                    // cart as it is.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SharedPreferences.Editor preferences = mContext.getSharedPreferences("pleaseChoose", Context.MODE_PRIVATE).edit();
                        preferences.putString("clicked", null);
                        preferences.apply();
                        preferences.commit();

                        fetFromList();



                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * Shown when the stored extension count rules out another extension. OK recomputes the total
     * and reopens the cart when the in-memory list is non-empty.
     */
    public void Information(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(Html.fromHtml("<h6 style='color: red'>\u24D8 Warming!</h6>"));

        String htmlAsString = "<p style='text-align:left;'>Hello customer Sorry you cant not exceed your budget limit." +
                " Your AI budgeting system requires  you to spend only "+AMOUNT_PERDAY+".00TZS per day." +
                "We do not recommend customers to extend the budget.<br> We gave you three days to extend and are over.</p>" +
                "<h6 style='text-align:center;'>Click ok to proceed with current!</h6>";

        alertDialogBuilder.setMessage(Html.fromHtml(htmlAsString))
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // Refreshes AMOUNT_TOPAY from the database. fetFromList then rebuilds the
                        // list and total once more before showing them.
                        fetchOnly();
                        if(myCartList!=null){
                            if(myCartList.size()>0){
                                fetFromList();

                            }
                        }





                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * Shown when today's extension has already been used. OK opens the cart only if it has rows.
     */
    public void Already(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(Html.fromHtml("<h4 style='color: red'>\u24D8 Warming!"));

        String htmlAsString = "<p style='text-align:left;'>Your extension for today is over sorry we cant grant you more service.</p>" +
                "<h6 style='text-align:center;'>Click ok to proceed with current!</h6>";

        alertDialogBuilder.setMessage(Html.fromHtml(htmlAsString))
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        fetchOnlyToCart();


                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * Prompt offered to users with no budget. The button labels are placed by position: the
     * positive slot reads "No" and the negative slot reads "Yes". Both answers store "noClick", so
     * addToList stops showing this prompt afterwards.
     */
    public void popBudget(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(Html.fromHtml("<h4 style='color: red'> \u24D8INFO!"));

        String htmlAsString = "<p style='text-align:left;'>Hello, You are not enrolled in AI budgeting system, Would you like to enroll yourself in this system?.</p>" +
                "<h6 style='text-align:center;'>Click Yes to start budgeting now budget now</h6>";

        alertDialogBuilder.setMessage(Html.fromHtml(htmlAsString))
                .setCancelable(false)
                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        SharedPreferences.Editor preferences = mContext.getSharedPreferences("pleaseChoosePref", Context.MODE_PRIVATE).edit();
                        preferences.putString("noClick", "noClick");
                        preferences.apply();
                        preferences.commit();
                        fetFromList();
                    }
                })
                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SharedPreferences.Editor preferences = mContext.getSharedPreferences("pleaseChoosePref", Context.MODE_PRIVATE).edit();
                        preferences.putString("noClick", "noClick");
                        preferences.apply();
                        preferences.commit();
                        mContext.startActivity(new Intent(mContext, Viewbudgeting.class));
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


    /**
     * ListView adapter for the rows inside the cart dialog. Each row is drawn from its position
     * alone: getItem returns null and getItemId returns 0 for every row.
     */
    public class selectedAdapter extends BaseAdapter {
        private Context context;
        private List<CartList> selectedCartList;

        public selectedAdapter(Context context, List<CartList> selectedCartList) {
            this.context = context;
            this.selectedCartList = selectedCartList;
        }

        @Override
        public int getCount() {
            return selectedCartList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the ListView supplies no recycled row, and otherwise reuses the
            // given view.
            if(convertView==null){
                convertView=LayoutInflater.from(mContext).inflate(R.layout.display_menu,parent,false);

            }
            CartList cartList=selectedCartList.get(position);
            TextView menuName=(TextView)convertView.findViewById(R.id.menuName);
            TextView showCount=(TextView)convertView.findViewById(R.id.count);
            TextView menuPrice=(TextView)convertView.findViewById(R.id.menuPrice);

            // Shows a 1-based row number, so the first row reads "1".
            showCount.setText(""+(position+1));

            // Formats the price the same way as the menu cards. For example, "1500" is shown as
            // "1,500.00TZS".
            int number=Integer.parseInt(cartList.getPriceInfo());
            String formattedIntMenu=NumberFormat.getNumberInstance(Locale.US).format(number);
            menuName.setText(cartList.getServiceInfo());
            menuPrice.setText(formattedIntMenu+".00TZS");

            return convertView;
        }
    }


    /**
     * Looks up the card's views once per holder so onBindViewHolder only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView servicename, price,verifier,rate;
        public ImageView thumbnail;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            servicename = (TextView) view.findViewById(R.id.menuName);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price = (TextView) view.findViewById(R.id.menuPrice);
            verifier  = (TextView) view.findViewById(R.id.verify);
            rate = (TextView) view.findViewById(R.id.rate);
            card_view = (CardView)view.findViewById(R.id.card_view);
        }
    }
    //receiver
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras or a null type throw here or in the switch below. The catch logs
                // this, and the cart is left untouched.
                String type = intent.getExtras().getString("type");
                switch (type) {

                    case "succeeded":
                        new DatabaseHandlerCartlist(mContext).clearCartList();
                        // TYPE was last set by the pay button (0) or the bill button (1) in the
                        // cart dialog.
                        if(TYPE==0){
                            mContext.startActivity(new Intent(mContext,Scanpay.class));
                        }else{
                            mContext.startActivity(new Intent(mContext,processBill.class));
                        }
                        break;

                    case "failed":
                        break;
                }
            } catch (Exception e) {
                Log.e("Notification error", e.toString());
            } }
    };

    @TargetApi(23)
    public void showAlertBill(ViewGroup viewGroup) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        View myDialogView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_pin, viewGroup, false);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setView(myDialogView);
        // The fingerprint views are assigned before fingerPrint runs, because fingerPrint hides
        // them when fingerprint use is unavailable.
        fingerPrintText=(TextView)myDialogView.findViewById(R.id.fingerprint);
        fingerPrintIcon=(ImageView)myDialogView.findViewById(R.id.fingerprintIcon);
        final TextView hintInfo=(TextView)myDialogView.findViewById(R.id.hintInformation);
        final TextView totalInput=(TextView)myDialogView.findViewById(R.id.totalInput);
        final EditText passwordConfirm=(EditText)myDialogView.findViewById(R.id.passwordConfirm);
        fingerPrint();
        SharedPreferences sharedPreferencesdLogin = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // The stored password hash is read once, when the dialog opens.
        final String retrivedLoginPass= sharedPreferencesdLogin.getString("password", null);
        passwordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int count, int before, int i2) {
                int totalLength= charSequence.length();
                totalInput.setText("Length "+totalLength);
                SharedPreferences sharedPreferencesd = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                int pasword_size=sharedPreferencesd.getInt("password_size", 0);
                // Checks only at the stored length. For example, with password_size 4, nothing is
                // compared until the fourth character is typed.
                if(totalLength==pasword_size){
                    String retrivedWords= passwordConfirm.getText().toString();
                    // The stored "password" must be in the same 32-character lowercase hex form
                    // that makehashMd5 produces, or it will never match.
                    String hashencode=makehashMd5(retrivedWords);

                    if(retrivedLoginPass.equals(hashencode)){
                        alertDialog.dismiss();
                        new DatabaseHandlerCartlist(mContext).clearCartList();

                        mContext.startActivity(new Intent(mContext,processBill.class));
                    }else{
                        hintInfo.setText("WRONG PIN");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();
    }

    @TargetApi(23)
    public void showCammera(ViewGroup viewGroup) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        View myDialogView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_pin, viewGroup, false);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setView(myDialogView);
        fingerPrintText=(TextView)myDialogView.findViewById(R.id.fingerprint);
        fingerPrintIcon=(ImageView)myDialogView.findViewById(R.id.fingerprintIcon);
        final EditText passwordConfirm=(EditText)myDialogView.findViewById(R.id.passwordConfirm);
        final TextView hintInfo=(TextView)myDialogView.findViewById(R.id.hintInformation);
        final TextView totalInput=(TextView)myDialogView.findViewById(R.id.totalInput);
        fingerPrint();
        SharedPreferences sharedPreferencesdLogin = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        sharedPreferencesdLogin.getString("password", null);
        passwordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int count, int before, int i2) {
                int totalLength= charSequence.length();
                totalInput.setText("Length "+totalLength);
                SharedPreferences sharedPreferencesd = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                String retrivedLoginPass= sharedPreferencesd.getString("password", null);
                int pasword_size=sharedPreferencesd.getInt("password_size", 0);
                // Compares only when the typed length equals "password_size", the same rule as in
                // the bill dialog.
                if(totalLength==pasword_size){
                    String retrivedWords= passwordConfirm.getText().toString();
                    String hashencode=makehashMd5(retrivedWords);

                    if(retrivedLoginPass.equals(hashencode)){
                        alertDialog.dismiss();
                        new DatabaseHandlerCartlist(mContext).clearCartList();
                        // The cart is cleared before Scanpay opens. The summaries in the static
                        // fields were already set by the pay button.
                        mContext.startActivity(new Intent(mContext,Scanpay.class));
                    }else{
                        hintInfo.setText("WRONG PIN");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();
    }


    /**
     * Hashes the bytes of pass in the platform's default charset. It turns the digest into a
     * non-negative BigInteger, prints it in base 16 and left-pads it with zeros to 32 characters.
     * It returns "" if the algorithm is unavailable.
     */
    public  String  makehashMd5(String pass){
        String algorithm = "MD5";
        byte[] digest;
        String hash="";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();
            messageDigest.update(pass.getBytes());
            digest = messageDigest.digest();
            // Signum 1 keeps the value positive, so a digest whose first bit is set does not print
            // as negative hex.
            BigInteger bigInt = new BigInteger(1,digest);
            hash = bigInt.toString(16);
            // toString drops leading zero digits. For example, a digest starting with byte 0x05
            // prints 31 characters, and the loop restores the leading "0".
            while( hash.length() < 32 ){
                hash = "0"+hash;
            }

            return  hash;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        return hash;

    }

    /**
     * Replaces the whole content of config.txt in app-private storage. Failures are only logged,
     * so a failed write leaves the earlier content in place or no file at all.
     */
    private void writeToFile(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("config.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (Exception e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
    }

    /**
     * Returns the full text of config.txt, read in chunks of up to 100 characters (a 250-character
     * file takes reads of 100, 100 and 50). A missing or unreadable file gives "" or whatever was
     * read before the error.
     */
    private String readFromFile() {
        String ret = "";
        try {
            FileInputStream inputStream = mContext.openFileInput("config.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            int charRead;
            while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                // char to string conversion
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                ret += readString;
            }
            inputStreamReader.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Set by whichever PIN dialog opened most recently, and hidden by fingerPrint when fingerprint
     * use is unavailable.
     */
    TextView fingerPrintText;
    ImageView fingerPrintIcon;
    //string used for fingerprint
    private static final String KEY_NAME = "yourKey";
    private Cipher cipher;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    /**
     * On API 23 and above, hides the fingerprint views when there is no hardware, no permission or
     * no enrolled fingerprint. Those checks only hide the views; authentication is skipped only
     * when the keyguard is not secure. Otherwise it generates the key, initialises the cipher and
     * hands a CryptoObject to HandlingFingerprint.startAuth. Below API 23 the views are simply
     * hidden.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void fingerPrint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager=(KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);
            fingerprintManager=(FingerprintManager)mContext.getSystemService(Context.FINGERPRINT_SERVICE);

            if(!fingerprintManager.isHardwareDetected()){
                fingerPrintIcon.setVisibility(View.GONE);
                fingerPrintText.setVisibility(View.GONE);

            }

            if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT)!= PackageManager.PERMISSION_GRANTED){
                fingerPrintIcon.setVisibility(View.GONE);
                fingerPrintText.setVisibility(View.GONE);

            }

            if(!fingerprintManager.hasEnrolledFingerprints()){
                fingerPrintIcon.setVisibility(View.GONE);
                fingerPrintText.setVisibility(View.GONE);

            }
            if(!keyguardManager.isKeyguardSecure()){
                fingerPrintIcon.setVisibility(View.GONE);
                fingerPrintText.setVisibility(View.GONE);

            }else{
                try {
                    // A key-generation failure is logged, and the flow still goes on to
                    // initCipher.
                    generateKey();
                }catch (FingerprintException e){
                    e.printStackTrace();
                }
                // initCipher returns false when the key was permanently invalidated, for example
                // after the lock screen changes or a new fingerprint is enrolled. Authentication
                // is then not started.
                if(initCipher()){

                    cryptoObject=new FingerprintManager.CryptoObject(cipher);
                    HandlingFingerprint myFingerPrintInfor=new HandlingFingerprint(mContext);
                    myFingerPrintInfor.startAuth(fingerprintManager,cryptoObject);

                }
            }

        }else{
            fingerPrintIcon.setVisibility(View.GONE);
            fingerPrintText.setVisibility(View.GONE);

        }

    }

    /**
     * Creates an AES key in AndroidKeyStore for encryption and decryption, using CBC with PKCS7
     * padding and requiring user authentication before each use. Any checked failure is wrapped in
     * FingerprintException.
     */
    @TargetApi(value = 23)
    private void generateKey() throws FingerprintException {
        try {
            keyStore=KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,"AndroidKeyStore");

            // An AndroidKeyStore instance must be loaded before use, and null is the parameter it
            // takes.
            keyStore.load(null);
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            keyGenerator.generateKey();
        }catch (KeyStoreException
                    | NoSuchAlgorithmException
                    | NoSuchProviderException
                    | InvalidAlgorithmParameterException
                    | CertificateException
                    | IOException exc){

            exc.printStackTrace();
            throw new FingerprintException(exc);
        }
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher and initialises it for encryption with the stored key. It
     * returns true on success and false when the key has been permanently invalidated. Any other
     * failure becomes a RuntimeException, so callers only ever handle the boolean.
     */
    @TargetApi(value = 23)
    public boolean initCipher(){

        try {
            // The transformation must match the block mode and padding given in generateKey, or
            // cipher.init rejects the key.
            cipher=Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);

        }catch (NoSuchAlgorithmException|
                NoSuchPaddingException e){
            throw new RuntimeException("Failed to get Cipher", e);
        }
        try {
            // Loads the store again before reading, since this method can also be called without
            // generateKey having run first.
            keyStore.load(null);
            // AndroidKeyStore keys take no password, so null is passed.
            SecretKey key=(SecretKey) keyStore.getKey(KEY_NAME,null);
            cipher.init(Cipher.ENCRYPT_MODE,key);
            return true;
        }catch (KeyPermanentlyInvalidatedException e){
            return false;
        }catch (KeyStoreException | CertificateException| UnrecoverableKeyException|IOException |NoSuchAlgorithmException|InvalidKeyException e){
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Checked wrapper for the several keystore exceptions, so callers of generateKey catch a
     * single type.
     */
    private class FingerprintException extends Exception {
        public FingerprintException(Exception e) {
            super(e);
        }

    }

    public void calculateOnly(int calculatedPrice){



    }




}
