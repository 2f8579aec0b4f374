/*
 * Shows a list of product entries as cards and turns taps on each card into contact actions with
 * the seller. onBindViewHolder fills each card and picks a thumbnail by keyword. Every tap handler
 * first copies the tapped entry's fields into the shared static SERVICE_* fields and only then
 * starts an action. The actions are a description dialog, a message dialog, the dialer, an SMS
 * composer or a share chooser. Those actions, getmessage and sendnotification read the static
 * fields rather than the entry itself, so the copy must come before the action call. The message
 * dialog builds a default text from saved login and location preferences and can post it through a
 * Volley request queue.
 */
package velrivex.landiis.co.tz.gosokoadapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperalist.CartList;
import velrivex.landiis.co.tz.goperalist.MobileservicesMenuList;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.security.KeyStore;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Binds MobileservicesMenuList entries to rows inflated from mobile_apphome_menu_design_customers
 * and owns the two dialog types used for the description and message screens.
 */
public class MobileAppHomeMyProductAdapterCustomers extends RecyclerView.Adapter<MobileAppHomeMyProductAdapterCustomers.MyViewHolder> {

    /**
     * Used for SharedPreferences, toasts and the Volley queue; intents and dialogs use the
     * activity field instead.
     */
    private Context mContext;
    /**
     * Backing list for getItemCount and onBindViewHolder, read by position on every bind.
     */
    private List<MobileservicesMenuList> albumList;
    public static List<CartList> menuDatalist;
    public static List<CartList> myCartList;
    public  static String servicesString = "";
    public  static String servicesStringDisplay = "";
    public  static String SERVICESTRING =  "";
    /**
     * SERVICE_OWNER through SERVICE_PRICE hold the entry most recently tapped. Every click handler
     * in onBindViewHolder overwrites them, and because they are static they are shared by all
     * adapter instances, so the last tap anywhere wins. They stay null until the first tap.
     */
    public  static String SERVICE_OWNER ;
    public  static String SERVICE_CATEGORY ;
    public  static String SERVICE_LOCATION ;
    public  static String SERVICE_OWNER_CONTACT ;
    public  static String SERVICE_DESCRIPTION ;
    public  static String SERVICE_NAME ;
    public  static String SERVICE_PRICE ;
    public static int servicePrice;
    static final int READ_BLOCK_SIZE = 100;
    public AlertDialog alertDialog;
    public int AMOUNT_TOPAY = 0;
    public static int TOTALAMOUNT ;
    public String MYNAME = "";
    public static int SELETEDNOWPRICE; // selected current price
    public static int MAX_EXPENDITURE_LIMIT;
    public static int INVESTED_AMOUNT;
    public static int AMOUNT_PERDAY;
    public static int DAYSSET;
    public Activity activity;
    int TYPE=0;
    /**
     * The activity is kept for startActivity calls and as the owner of both dialogs; mContext
     * serves the preference, toast and request-queue calls.
     */
    public MobileAppHomeMyProductAdapterCustomers(Activity activity, Context mContext, List<MobileservicesMenuList> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.activity  = activity;
    }
    ImageView fingerPrintIcon;
    TextView fingerPrintText;
    ViewGroup viewGroup;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mobile_apphome_menu_design_customers, parent, false);
        // Overwritten by each call, so it only ever holds the parent passed most recently.
        viewGroup = parent;
        return new MyViewHolder(itemView);
    }

    private static final String KEY_NAME = "yourKey";
    private Cipher cipher;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Captured as final so the anonymous click listeners below can read this row's entry.
        final MobileservicesMenuList album = albumList.get(position);

        // Runs on every bind, so scrolling through the list keeps rewriting "clicked" in the
        // "pleaseChoose" preferences to "notcliked".
        SharedPreferences prefs = mContext.getSharedPreferences("pleaseChoose", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("clicked", "notcliked");
        editor.apply();
        editor.commit();

        holder.servicename.setText(album.getSericename());
        // US grouping gives comma thousands separators. For example, a price string of "2500"
        // becomes "2,500" and the label shows "BEI 2,500.00TZS". Integer.parseInt throws
        // NumberFormatException for a non-integer or empty price, and that aborts the bind.
        NumberFormat numberFormat =  NumberFormat.getNumberInstance(Locale.US);
        final String amountString= numberFormat.format(Integer.parseInt(album.getServiceprice()));
        holder.price.setText("BEI "+amountString+".00TZS");
        holder.verifier.setText(""+ album.getServicedescription());
        // Shows the zero-based adapter position, not a rating value.
        holder.rate.setText(""+position);


        // First match wins. The name is lowercased and tested with contains, so an earlier,
        // broader keyword hides a later, more specific one. That is why specific names must sit
        // above general ones.
        if(album.getSericename().toLowerCase().contains("wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if(album.getSericename().toLowerCase().contains("Wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if(album.getSericename().toLowerCase().contains("wali kuku")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if( album.getSericename().toLowerCase().contains("matunda")){
            holder.thumbnail.setImageResource(R.mipmap.icon_matunda);

        } else if( album.getSericename().toLowerCase().contains("soda")){
            holder.thumbnail.setImageResource(R.mipmap.icons_soda);
        }
        else if( album.getSericename().toLowerCase().contains("water")){
                holder.thumbnail.setImageResource(R.mipmap.icons_uhai);
        } else if( album.getSericename().toLowerCase().contains("pencil")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pencil);
        }
        else if( album.getSericename().toLowerCase().contains("counterbook")){
            holder.thumbnail.setImageResource(R.mipmap.icons_counter_books);

        }
        else if( album.getSericename().toLowerCase().contains("pen")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pen);
        }
        else if(album.getSericename().toLowerCase().contains("tambi") && album.getSericename().toLowerCase().contains("makange")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_makange);
        }
        else if(album.getSericename().toLowerCase().contains("tambi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_nyama);
        }
        else if(album.getSericename().toLowerCase().contains("ugali dagaa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_dangaa);
        }
        else if(album.getSericename().toLowerCase().contains("ugali choma")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_choma);
        }
        else if(album.getSericename().toLowerCase().contains("ugali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ugali_nyama);
        } else if(album.getSericename().toLowerCase().contains("wali maharange")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_maharage);
        } else if( album.getSericename().toLowerCase().contains("keki")){
            holder.thumbnail.setImageResource(R.mipmap.icons_keki);
        }
        else     if( album.getSericename().toLowerCase().contains("pizza")||album.getSericename().toLowerCase().contains("piza")){
            holder.thumbnail.setImageResource(R.mipmap.icons_pizza);
        }
        else if( album.getSericename().toLowerCase().contains("cocacolar")||album.getSericename().toLowerCase().contains("cocacola")) {
                holder.thumbnail.setImageResource(R.mipmap.icons_coca);
        }
        else if( album.getSericename().toLowerCase().contains("burger")){
            holder.thumbnail.setImageResource(R.mipmap.icons_baga);
        }
        else if(album.getSericename().toLowerCase().contains("juisi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_juice_chungwa);
        }
        else if(album.getSericename().toLowerCase().contains("chips kavu")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_kavu);
        }
        else if(album.getSericename().toLowerCase().contains("chips mayai")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_yai);
        }
        else if(album.getSericename().toLowerCase().contains("chips mshikaki")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chips_mshikaki);
        }
        else if(album.getSericename().toLowerCase().contains("ndizi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ndizi_nyama);
        }
        else if(album.getSericename().toLowerCase().contains("print")){
            holder.thumbnail.setImageResource(R.mipmap.icons_print);
        }
        else if(album.getSericename().toLowerCase().contains("milk shake")){
            holder.thumbnail.setImageResource(R.mipmap.icons_milkshake);
        }
        else if(album.getSericename().toLowerCase().contains("ice cream")){
            holder.thumbnail.setImageResource(R.mipmap.icons_ice_cream);
        }
        else if(album.getSericename().toLowerCase().contains("wali nyama")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        }
        else if(album.getSericename().toLowerCase().contains("tambi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_nyama);
        }
        else if(album.getSericename().toLowerCase().contains("chocolate")){
            holder.thumbnail.setImageResource(R.mipmap.icons_choco);
        } else if( album.getSericename().toLowerCase().contains("ugali choma")){
            holder.thumbnail.setImageResource(R.mipmap.icon_ugali_choma);
        }
        else if( album.getSericename().toLowerCase().contains("maziwa fresh")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_fresh);
        }
        else if( album.getSericename().toLowerCase().contains("chai rangi")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chai_rangi);
        }
        else if( album.getSericename().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }
        else if( album.getSericename().toLowerCase().contains("chapati")){
            holder.thumbnail.setImageResource(R.mipmap.icons_chapati);
        }
        else if( album.getSericename().toLowerCase().contains("mtindi")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_mtindi);
        }
        else if( album.getSericename().toLowerCase().contains("makange")){
            holder.thumbnail.setImageResource(R.mipmap.icons_tambi_makange);
        }
        else if( album.getSericename().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }
        else if( album.getSericename().toLowerCase().contains("wali maini")){
            holder.thumbnail.setImageResource(R.mipmap.icon_wali_kuku);
        } else
        if( album.getSericename().toLowerCase().contains("juice")){
            holder.thumbnail.setImageResource(R.mipmap.icons_juice_chungwa);
        }
        else if( album.getSericename().toLowerCase().contains("fruit")){
            holder.thumbnail.setImageResource(R.mipmap.icon_matunda);
        }
        else if( album.getSericename().toLowerCase().contains("chai maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_chai_maziwa);
        }
        else if( album.getSericename().toLowerCase().contains("maziwa")){
            holder.thumbnail.setImageResource(R.mipmap.icon_maziwa_fresh);
        } else {
            // Any name matching no keyword gets the logo image.
            holder.thumbnail.setImageResource(R.mipmap.logo_white);
        }

        // All six handlers copy the same seven fields before acting. SERVICE_PRICE receives the
        // already formatted amountString, for example "2,500", not the raw price. The card and
        // thumbnail taps open the read-only description dialog.
        holder.card_view. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SERVICE_OWNER = album.getServiceusername();
                SERVICE_CATEGORY = album.getServicecategory();
                SERVICE_OWNER_CONTACT = album.getServicecontact();
                SERVICE_LOCATION = album.getServicelocation();
                SERVICE_DESCRIPTION = album.getServicedescription();
                SERVICE_NAME = album.getSericename();
                SERVICE_PRICE = amountString;
                description();
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SERVICE_OWNER = album.getServiceusername();
                SERVICE_CATEGORY = album.getServicecategory();
                SERVICE_OWNER_CONTACT = album.getServicecontact();
                SERVICE_LOCATION = album.getServicelocation();
                SERVICE_DESCRIPTION = album.getServicedescription();
                SERVICE_NAME = album.getSericename();
                SERVICE_PRICE = amountString;
                description();
            }
        });

        // Opens the message dialog, whose default text is built from the fields just copied.
        holder.linearLayout. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SERVICE_OWNER = album.getServiceusername();
                SERVICE_CATEGORY = album.getServicecategory();
                SERVICE_OWNER_CONTACT = album.getServicecontact();
                SERVICE_LOCATION = album.getServicelocation();
                SERVICE_DESCRIPTION = album.getServicedescription();
                SERVICE_NAME = album.getSericename();
                SERVICE_PRICE = amountString;
                Information();
            }
        });
        // Hands the seller contact to the dialer.
        holder.linearLayoutCall. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SERVICE_OWNER = album.getServiceusername();
                SERVICE_CATEGORY = album.getServicecategory();
                SERVICE_OWNER_CONTACT = album.getServicecontact();
                SERVICE_LOCATION = album.getServicelocation();
                SERVICE_DESCRIPTION = album.getServicedescription();
                SERVICE_NAME = album.getSericename();
                SERVICE_PRICE = amountString;
                call(SERVICE_OWNER_CONTACT);
            }
        });
        // Shares only the description text, with fixed promotional text appended by shareSerivce.
        holder.linearLayoutShare. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SERVICE_OWNER = album.getServiceusername();
                SERVICE_CATEGORY = album.getServicecategory();
                SERVICE_OWNER_CONTACT = album.getServicecontact();
                SERVICE_LOCATION = album.getServicelocation();
                SERVICE_DESCRIPTION = album.getServicedescription();
                SERVICE_NAME = album.getSericename();
                SERVICE_PRICE = amountString;
                shareSerivce(SERVICE_DESCRIPTION);
            }
        });
        // getmessage() is evaluated after the assignments above, so the SMS body names this entry
        // and not the previously tapped one.
        holder.linearLayoutSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SERVICE_OWNER = album.getServiceusername();
                SERVICE_CATEGORY = album.getServicecategory();
                SERVICE_OWNER_CONTACT = album.getServicecontact();
                SERVICE_LOCATION = album.getServicelocation();
                SERVICE_DESCRIPTION = album.getServicedescription();
                SERVICE_NAME = album.getSericename();
                SERVICE_PRICE = amountString;
                sms(getmessage(), SERVICE_OWNER_CONTACT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size at call time, so changes to the list need a notify call
        // on the adapter to be shown.
        return albumList.size();
    }

    /**
     * Resolves each child view once per inflated row so binds avoid repeated lookups. An id
     * missing from the layout leaves a field null, and the next bind then fails with a
     * NullPointerException.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView rate, servicename,price,verifier;
        public ImageView thumbnail;
        public CardView card_view;
        public LinearLayout linearLayout,linearLayoutCall,linearLayoutShare,linearLayoutSms;
        public MyViewHolder(View view) {
            super(view);
            servicename = (TextView) view.findViewById(R.id.menuName);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            price = (TextView) view.findViewById(R.id.menuPrice);
            verifier = (TextView) view.findViewById(R.id.verify);
            rate = (TextView) view.findViewById(R.id.rate);
            card_view = (CardView) view.findViewById(R.id.card_view);
            linearLayout = (LinearLayout) view.findViewById(R.id.nitifylinear);
            linearLayoutCall = (LinearLayout) view.findViewById(R.id.linearCall);
            linearLayoutSms = (LinearLayout) view.findViewById(R.id.linearSms);
            linearLayoutShare = (LinearLayout) view.findViewById(R.id.linearShare);
        }
    }
    /**
     * Posts the message as form parameters through the shared Volley queue. The reply arrives
     * later on the main thread as a toast. receiver_id is filled from SERVICE_OWNER_CONTACT rather
     * than from the receiver_id argument; the only caller shown passes that same static, so the
     * values match.
     */
    public void sendnotification(final String sender_id, final String receiver_id, final String sender_name, final String receiver_name, final String message) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.NOTIFY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Only a body exactly equal to "success" counts as delivered. Any other
                        // body is shown inside the toast, followed by the contact.
                        if(response.equals("success")) {
                            Toast.makeText(mContext, "Ujumbe umekwenda kwa "+SERVICE_OWNER_CONTACT,Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(mContext,"Ujumbe hajaenda" + response + SERVICE_OWNER_CONTACT,Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // Reached on timeout, connection failure or an HTTP error status, with one
                        // fixed toast for all of them.
                        Toast.makeText(mContext, "Mtandao uko taratibu, Ujumbe haujaenda",Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("message", message);
                params.put("sender_id", sender_id);
                params.put("receiver_id", SERVICE_OWNER_CONTACT);
                params.put("receiver_name", receiver_name);
                params.put("sender_name", sender_name);
                return params;
            }
        };
        // 20000 ms socket timeout, 0 retries and a backoff multiplier of 1.0 give a single
        // attempt. The error listener fires after at most about 20 seconds with no resend, which
        // avoids duplicate notifications.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        20000,
                        0,
                        1.0f
                )
        );

        // Adding request to request queue
        MySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * A new dialog is created on every tap; it reads the static fields when its onCreate runs.
     */
    public void Information() {
        MobileAppHomeMyProductAdapterCustomers.AddToQueueDialog cdd = new MobileAppHomeMyProductAdapterCustomers.AddToQueueDialog(activity);
        cdd.show();
    }
    /**
     * Same pattern as Information, for the read-only description dialog.
     */
    public void description() {
        MobileAppHomeMyProductAdapterCustomers.AddToQueueDialogDescription cdd = new MobileAppHomeMyProductAdapterCustomers.AddToQueueDialogDescription(activity);
        cdd.show();
    }
    public void call(String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        activity.startActivity(intent);
    }
    public void sms(String message, String mobile) {
        // The type is set after the action so the intent carries no data URI. "address" and
        // "sms_body" are the extras the messaging app reads for the recipient and the body.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);

        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", mobile);
        smsIntent.putExtra("sms_body", message);

        activity.startActivity(smsIntent);
    }
    public void shareSerivce(String message) {
        // The chooser lets the user pick any app that accepts plain text. The subject goes in
        // EXTRA_SUBJECT, and the passed description plus a fixed suffix goes in EXTRA_TEXT.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = message+". Check out VelriVex App, I use to pay and budget my daily expenses. Get it for free at https://app-download.example/dl.gp/. Thank you for starting with us, 'Let's go smart'";
        String shareSub = "VelriVex Application";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Adds the "tel:" prefix only when it is absent and percent-encodes every '#'. A raw '#' would
     * start a URI fragment and cut off the rest of the number. For example, "*150#" becomes
     * "tel:*150%23".
     */
    private Uri callPhone(String phoneNumber) {
        final StringBuilder sb = new StringBuilder();
        if (!phoneNumber.startsWith("tel:")) {
            sb.append("tel:");
        }
        for (char c : phoneNumber.toCharArray()) {
            if (c == '#') {
                sb.append(Uri.encode("#"));
            } else {
                sb.append(c);
            }
        }
        return Uri.parse(sb.toString());
    }



    /**
     * Builds the default contact text from the saved name and phone, a location string and the
     * SERVICE_* fields from the last tap. Missing preferences read as empty strings, and if no tap
     * has happened yet the static fields are concatenated as "null".
     */
    public String getmessage( ) {
        SharedPreferences MyLogin = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        String names = MyLogin.getString("name", "");
        String myPhone = MyLogin.getString("phone", "");
        SharedPreferences LocationShare = mContext.getSharedPreferences("Location", Context.MODE_PRIVATE);
        String region = LocationShare.getString("location", "");
        String currentLocation = LocationShare.getString("locationlocal", "");
        String myLocation = "";

        // check location
        if (!region.equals("")) {
            if (!currentLocation.equals("")) {
                myLocation = region + " " + currentLocation;
            } else {
                myLocation = region ;
            }

        } else {
            myLocation = "(....)";
        }
        // SERVICE_PRICE already carries the thousands separators, so "2,500" appears as "TZS
        // 2,500.00TZS" in the text.
        String message = "Habari ndugu "+SERVICE_OWNER+","+ " Nimependezwa na bidhaa yako (" + SERVICE_NAME +") unayouza (TZS "+ SERVICE_PRICE +".00TZS). Naitwa " + names + " mwasiliano yangu ni " + myPhone + ", napatikana " + myLocation;
        return message;
    }

    /**
     * Message composer: shows the default text as a preview, lets the user type a replacement, and
     * posts the chosen text with sendnotification.
     */
    public class AddToQueueDialog extends Dialog implements View.OnClickListener {
        
        private Button save;
        private TextView textView1, textView2;
        Activity mActivity;
        
        public AddToQueueDialog(Activity activity) {
            super(activity);
            this.mActivity = activity;
        }
        
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // The layout is inflated here rather than in the constructor, so the views exist only
            // once show() has triggered onCreate.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.request_custom_message);
            // Stores the sender name on the adapter field MYNAME, which the send handler later
            // passes as sender_name.
            SharedPreferences MyLogin = mContext.getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
            MYNAME = MyLogin.getString("name", "");
            // Final so the send listener can pass it as the sender_id argument.
            final String namba = MyLogin.getString("phone", "");
            SharedPreferences LocationShare = mContext.getSharedPreferences("Location", Context.MODE_PRIVATE);
            String region = LocationShare.getString("location", "");
            String currentLocation = LocationShare.getString("locationlocal", "");
            String myLocation = "";
            // check location
            if (!region.equals("")) {
                if (!currentLocation.equals("")) {
                    myLocation = region + " " + currentLocation;
                }
                else {
                    myLocation = region ;
                }
            } else {
                myLocation = "(....)";
            }

            final TextView textView = (TextView)findViewById(R.id.message);
            final EditText typedetext = (EditText)findViewById(R.id.message_typed);
            // Starts with the default message so the preview is filled before anything is typed.
            textView.setText(getmessage());
            // Only beforeTextChanged does any work. It trims the field and shows the typed text
            // when that is non-empty, and otherwise falls back to the default message.
            typedetext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String typedText = typedetext.getText().toString().trim();
                    if(typedText!=null) {
                        if(!typedText.equals("")) {
                            textView.setText(typedText);
                        }
                        else {
                            textView.setText(getmessage());
                        }
                    }
                    else {
                        textView.setText(getmessage());
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            Button send = (Button)findViewById(R.id.send);
            Button dontsend = (Button)findViewById(R.id.dontsend);
            // Closes the dialog without sending anything.
            dontsend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // A non-blank field is sent as typed, without trimming; a blank or whitespace-only
            // field sends the default message instead. The dialog stays open after sending, so
            // each further press posts another request.
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String typedText = typedetext.getText().toString().trim();
                    if(!typedText.equals("")) {
                        sendnotification(namba,SERVICE_OWNER_CONTACT,MYNAME,SERVICE_OWNER,typedetext.getText().toString());
                    }else{
                        sendnotification(namba,SERVICE_OWNER_CONTACT,MYNAME,SERVICE_OWNER,getmessage());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }
    /**
     * Read-only detail view for the last tapped entry: it shows the description and the price,
     * plus a button that closes it.
     */
    public class AddToQueueDialogDescription extends Dialog implements View.OnClickListener {

        private Button save;
        private TextView textView1, textView2;
        Activity mActivity;

        public AddToQueueDialogDescription(Activity activity) {
            super(activity);
            this.mActivity = activity;
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.request_custom_message_description);
            final TextView textView = (TextView)findViewById(R.id.message);
            final TextView textView2 = (TextView)findViewById(R.id.message_typed);
           // Reads the static fields at creation time, which the click handler set just before
           // calling description().
           textView.setText(SERVICE_DESCRIPTION);
           // The price is the formatted string, so "2,500" is displayed as "BEI: 2,500.00TZS".
           textView2.setText("BEI: "+SERVICE_PRICE+".00TZS");
            Button dontsend = (Button)findViewById(R.id.dontsend);
            // Dismissing is the only action this dialog offers.
            dontsend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }
}
