/*
 * Shows a product-entry form with name, price and description fields and a category spinner whose
 * rows carry icons, then submits the product to the server. The save button's click handler checks
 * the form and reads the seller's name, business name and location from shared preferences. It
 * also reads a token from a separate preferences file, disables the button and hands everything to
 * saveData. saveData posts the values as form parameters through the shared Volley queue. When the
 * reply or an error arrives, it walks the same button through timed colour and text states. The
 * button's enabled flag blocks a second submission until one of those reply paths enables it
 * again.
 */
package velrivex.landiis.co.tz.gosokofragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperalist.NotificationList;
import velrivex.landiis.co.tz.gosokoadapter.MobileAppHomeAddProductAdapter;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Fragment holding the add-product form. Its fields hold the input widgets and the values last
 * read from the form and preferences, and the click handler overwrites them on every accepted
 * submission.
 */
public class MobileAppHomeAddProductFragment extends Fragment {

    //fields
    private EditText productNameInput, productPriceInput, productDescInput;
    private Spinner productSpiner;
    /**
     * Text of the spinner's current item, written by the selection listener. It starts empty until
     * the spinner reports a selection, and the save handler refuses to submit while it equals the
     * first category entry.
     */
    private String PRODUCT_CATEGORY="";
    /**
     * Location actually sent to the server. It is chosen on each save from the two location
     * preference sources or, if the "Location" file holds nothing, from the stored region.
     */
    private String PRODUCT_LOCATION;
    /**
     * Only the error path of saveData touches this, and only to dismiss it when it is non-null.
     */
    private ProgressDialog progressDialog;
    private String product_name, product_price, product_desc, product_category,  product_location, product_region,
            product_contact, product_username, product_businessname;
    private Button saveButton;
    private String token_data;
    View view;
    public View tollStripView;
    List<NotificationList> allNotifications;
    List<NotificationList> searchedNotifications;
    LinearLayout hideLinear;
    LinearLayout showLinear;
    MobileAppHomeAddProductAdapter mAdapter;
    MobileAppHomeAddProductAdapter myAdaper;
    public RecyclerView notificationsRecyclerView;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.mobile_apphome_notif_fragment, container, false);
        // Looked up in the host activity's layout rather than this fragment's view, so it relies
        // on the activity containing that id.
        tollStripView = getActivity().findViewById(R.id.notificationIcon);

        //initializing fields
        productNameInput = (EditText) view.findViewById(R.id.jina);
        productPriceInput = (EditText) view.findViewById(R.id.bei);
        productDescInput = (EditText) view.findViewById(R.id.maelezo);
        productSpiner = (Spinner) view.findViewById(R.id.spinner);
        //dropdown list
        String[] categories =  new String[]{"Changua aina","Vyakula","Mavazi","Vipodozi","Vinywaji"};
        int[] icons = new int[]{R.mipmap.icons_dropdown,R.mipmap.food_icon,
                R.mipmap.cloth_icon,
                R.mipmap.costmetics_icon,
                R.mipmap.drinks_icon};
        // Both view methods are overridden in the adapter, so every row, closed or in the
        // dropdown, comes from the custom layout inflated there.
        MyCustomAdapter spinnerArrayAdapter = new MyCustomAdapter(getContext(), R.color.red, categories, icons);
        productSpiner.setAdapter(spinnerArrayAdapter);
        productSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the item's text rather than its position, so both the save check and the
                // server see the displayed category name.
                PRODUCT_CATEGORY = productSpiner.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                PRODUCT_CATEGORY = productSpiner.getSelectedItem().toString();
            }
        });

        saveButton = (Button) view.findViewById(R.id.tunza);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four checks run in the order name, price, description, category, and only
                // the first failing one gives feedback. For example, with both name and price
                // empty only the name field shows an error; the price error appears on the next
                // tap after a name is entered.
                if(!productNameInput.getText().toString().equals("")){
                    if(!productPriceInput.getText().toString().equals("")){
                        if(!productDescInput.getText().toString().equals("")){
                            if(!PRODUCT_CATEGORY.equals("Changua aina")){
                                // Missing keys fall back to defaults equal to the key names, so
                                // every value read from this file is non-null.
                                SharedPreferences shared = getContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,Context.MODE_PRIVATE);
                                product_name = productNameInput.getText().toString().trim();
                                product_price = productPriceInput.getText().toString().trim();
                                product_desc = productDescInput.getText().toString().trim();
                                product_category = PRODUCT_CATEGORY;
                                product_username = shared.getString("username", "username");
                                product_businessname = shared.getString("bname","bname");

                                // Opens the same preferences file as shared a second time.
                                SharedPreferences loginPreff =getContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,getContext().MODE_PRIVATE);
                                //get shared location data for any field needing location
                                product_location = shared.getString("location","location");
                                // Region and location both come from the same "location" key, and
                                // the contact value is the username.
                                product_region = shared.getString("location","location");
                                product_contact = shared.getString("username","username");
                                //get shared live location data
                                SharedPreferences sharednow =getContext().getSharedPreferences("Location",Context.MODE_PRIVATE);
                                // Null defaults here let the branch below tell an absent value
                                // from a stored one.
                                String gotLocation = sharednow.getString("location", null);
                                String liveLocation = loginPreff.getString("locationlocal", null);

                                // The live value is preferred only when the "Location" file also
                                // holds a value. For example, with "locationlocal" set but no
                                // entry in the "Location" file, the stored region is used.
                                if(gotLocation!=null){
                                    if(liveLocation!=null){
                                        PRODUCT_LOCATION=liveLocation;
                                    }else{
                                        PRODUCT_LOCATION=gotLocation;
                                    }
                                }else{
                                    PRODUCT_LOCATION=product_region;
                                }

                                // Disabling the button before the request prevents duplicate
                                // submissions. Each response and error path in saveData enables it
                                // again.
                                saveButton.setEnabled(false);
                                saveButton.setBackgroundColor(getResources().getColor(R.color.whitish));
                                saveButton.setText("Inachakata...");
                                saveButton.setTextColor(getResources().getColor(R.color.colorFullOrange));
                                SharedPreferences pref = getContext().getSharedPreferences("tokenPref", Context.MODE_PRIVATE);
                                // An empty string is sent if no token has been stored.
                                token_data = (pref.getString("token", ""));

                                // The chosen location is sent both as p_loc and as sublocal.
                                saveData(product_name, product_price, product_desc, product_category, PRODUCT_LOCATION, product_region,
                                        product_contact, product_businessname, product_username, token_data,PRODUCT_LOCATION);

                            }else{
                                // When the first category entry is still selected, the shake on
                                // the spinner is the only feedback.
                                Animation shake = AnimationUtils.loadAnimation(getContext(),R.anim.shake);
                                productSpiner.setAnimation(shake);
                            }
                        }else{
                            productDescInput.setError("Tafadhali jaza maelezo ya bidhaa");
                        }
                    }else{
                        productPriceInput.setError("Tafadhali jaza bei ya bidhaa");
                    }
                }else{
                    productNameInput.setError("Tafadhali jaza jina la bidhaa");
                }

            }
        });
        // Applies the library's fade transition to the host context each time the view is created.
        Bungee.fade(getContext());
        return view;
    }

    /**
     * Posts the product as form parameters to velrivexStrings.MOBILE_ADD. It then drives the save
     * button through timed states according to the reply.
     */
    public void saveData(final String p_name, final String p_price, final String p_desc, final String p_categ, final String p_loc,
                         final String p_region, final String p_contact, final String p_bname, final String p_uname,
                         final String token, final String sublocal){

        // Volley delivers both listeners on the main thread, which is why they can change the
        // button directly.
        StringRequest request = new StringRequest(Request.Method.POST, velrivexStrings.MOBILE_ADD, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    saveButton.setBackgroundColor(saveButton.getResources().getColor(R.color.gray));
                    saveButton.setEnabled(false);
                    saveButton.setTextColor(Color.WHITE);
                    saveButton.setText("Inatunza...");
                    // CountDownTimer calls onTick once at start when the interval equals the
                    // duration. So this timer darkens the button immediately and runs onFinish
                    // about a second later.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millis) {
                            saveButton.setBackgroundColor(saveButton.getResources().getColor(R.color.blacksh));
                        }
                        @Override
                        public void onFinish() {
                            // The reply is compared by exact text, so a body with extra whitespace
                            // or different wording falls into the final else branch.
                            if (response.equals("Product added successfully")) {
                                //clear preview inputs
                                new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millis) {
                                        // The first tick shows this message right away; the finish
                                        // a second later resets the form and the button.
                                        saveButton.setText("Taarifa zimetunzwa");
                                    }
                                    @Override
                                    public void onFinish() {
                                        saveButton.setText("Tunaza");
                                        // Only the text inputs are cleared. The spinner keeps its
                                        // selection, so PRODUCT_CATEGORY carries over to the next
                                        // product.
                                        productNameInput.setText("");
                                        productDescInput.setText("");
                                        productPriceInput.setText("");
                                        saveButton.setBackgroundColor(saveButton.getResources().getColor(R.color.colorFullOrange));
                                        saveButton.setEnabled(true);
                                        saveButton.setText("Tunaza");
                                    }
                                }.start();

                            } else if (response.equals("Failed to add")) {
                                // Failure replies enable the button at once so the user can retry
                                // while the message is still shown. The timer only restores the
                                // label two seconds later.
                                saveButton.setBackgroundColor(saveButton.getResources().getColor(R.color.colorFullOrange));
                                saveButton.setEnabled(true);
                                saveButton.setText("Taarifa hazikutunzwa, jaribu tena..");
                                new CountDownTimer(2000, 1000) {
                                    @Override
                                    public void onTick(long millis) {
                                    }
                                    @Override
                                    public void onFinish() {
                                        saveButton.setText("Tunaza");
                                        saveButton.setTextColor(Color.WHITE);
                                    }
                                }.start();

                            } else if(response.equals("Do not have an account")){
                                saveButton.setBackgroundColor(saveButton.getResources().getColor(R.color.colorFullOrange));
                                saveButton.setEnabled(true);
                                saveButton.setText("Taarifa hazikutunzwa, Huna uanachana");
                                new CountDownTimer(2000, 1000) {
                                    @Override
                                    public void onTick(long millis) {
                                    }
                                    @Override
                                    public void onFinish() {
                                        saveButton.setText("Tunaza");
                                        saveButton.setTextColor(Color.WHITE);
                                    }
                                }.start();

                            } else {
                                saveButton.setBackgroundColor(saveButton.getResources().getColor(R.color.colorFullOrange));
                                saveButton.setEnabled(true);
                                // Handles replies that match none of the known strings. The tick
                                // sets the message at start, and the finish restores the label
                                // about three seconds later.
                                new CountDownTimer(3000, 1000) {
                                    @Override
                                    public void onTick(long millis) {
                                        saveButton.setText("Taarifa hazikutunzwa");
                                    }
                                    @Override
                                    public void onFinish() {
                                        saveButton.setText("Tunaza");
                                        saveButton.setTextColor(Color.WHITE);
                                    }
                                }.start();
                            }
                        }

                    }.start();

                } catch (Exception e) {
                    // This catch covers only the synchronous steps above. The timer callbacks run
                    // later on their own and fall outside it.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the button stays disabled for about two seconds
                // before being restored, and no message is shown.
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millis) {

                    }
                    @Override
                    public void onFinish() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        saveButton.setEnabled(true);
                        saveButton.setTextColor(Color.WHITE);
                        saveButton.setText("Tunza");
                        saveButton.setBackgroundColor(saveButton.getResources().getColor(R.color.colorFullOrange));
                    }
                }.start();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the request body and reads the final
                // parameters captured by the closure. The click path passes no null values, since
                // every preference read there has a non-null default.
                Map<String, String> params = new HashMap<String, String>();

                params.put("p_name", p_name);
                params.put("p_price", p_price);
                params.put("p_desc", p_desc);
                params.put("p_categ", p_categ);
                params.put("p_loc", p_loc);
                params.put("p_contact", p_contact);
                params.put("p_region", p_region);
                params.put("p_bname", p_bname);
                params.put("p_uname", p_uname);
                params.put("token", token);
                params.put("sublocal", sublocal);
                return params;
            }
        };
        // Enqueueing returns immediately; the listeners above run when the reply or error arrives.
        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }
    /**
     * Shows a non-modal tooltip with the given text at the start side of v, styled in the orange
     * theme colour. A touch inside or outside the tooltip closes it.
     */
    public void clearMessage(View v, String text){
        new SimpleTooltip.Builder(getContext())
                .anchorView(v)
                .text(text)
                .gravity(Gravity.START)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true)
                .transparentOverlay(false)
                .textColor(getResources().getColor(R.color.PrimaryWhite))
                .backgroundColor(getResources().getColor(R.color.colorFullOrange))
                .arrowColor(getResources().getColor(R.color.colorFullOrange))
                .modal(false)
                .animated(true)
                .animationDuration(1000)
                .animationPadding(SimpleTooltipUtils.pxFromDp(10))
                .build()
                .show();
    }
    /**
     * Builds the same tooltip as clearMessage, with identical styling and dismissal rules.
     */
    public void chaguaaina(View v, String text){
        new SimpleTooltip.Builder(getContext())
                .anchorView(v)
                .text(text)
                .gravity(Gravity.START)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(true)
                .transparentOverlay(false)
                .textColor(getResources().getColor(R.color.PrimaryWhite))
                .backgroundColor(getResources().getColor(R.color.colorFullOrange))
                .arrowColor(getResources().getColor(R.color.colorFullOrange))
                .modal(false)
                .animated(true)
                .animationDuration(1000)
                .animationPadding(SimpleTooltipUtils.pxFromDp(10))
                .build()
                .show();
    }

    //**** customize Spinner icon and text ****//
    public class MyCustomAdapter extends ArrayAdapter<String> {
        /**
         * Icon resource for each spinner position, indexed in step with the category array. An
         * array shorter than the categories would throw when the missing row is drawn.
         */
        private int[] mIcons;
        public MyCustomAdapter(Context context, int textViewResourceId, String[] objects, int[] icons) {
            super(context, textViewResourceId, objects);
            this.mIcons = icons;
        }
        /**
         * The dropdown rows and the closed spinner both delegate to getCustomView, so they look
         * alike.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        // Build a spinner row with icon and text
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflating the layout for the custom Spinner
            View layout = getLayoutInflater().inflate(R.layout.select_type_spinerview, parent, false);
            // Declaring and Typecasting the textview in the inflated layout
            TextView tvLanguage = (TextView) layout.findViewById(R.id.aina);
            // Setting the text using the array
            tvLanguage.setText(getItem(position));
            // Declaring and Typecasting the imageview in the inflated layout
            ImageView img = (ImageView) layout.findViewById(R.id.picha);
            // Setting the image using array
            img.setImageResource(mIcons[position]);
            // Returns a newly inflated row filled with the text and icon for this position.
            return layout;
        }
    }
}
