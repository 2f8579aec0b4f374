/*
 * Fetches the products for one region from the server and shows them in a single-column list, with
 * an empty view and a no-network view as fallbacks. onCreateView binds the views, picks the region
 * from saved preferences and calls UpdateAllMenu; a swipe and each onResume call it again with the
 * same region. UpdateAllMenu posts through the shared Volley queue, rebuilds the static
 * menuListData from the reply and passes a situation string to assignview, which picks
 * dataivailable, empty or network to set the adapter and stop the spinner. A local "notification"
 * broadcast, registered with the view and unregistered in onDestroyView, shows a tooltip over the
 * activity's notification icon.
 */
package velrivex.landiis.co.tz.gosokofragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.emptyadapters.EmptymenulistAdapter;
import velrivex.landiis.co.tz.emptyadapters.MenuNointernetAdapter;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.goperalist.MobileAppHomeServicesList;
import velrivex.landiis.co.tz.goperalist.MobileservicesMenuList;
import velrivex.landiis.co.tz.goperalist.Regions;
import velrivex.landiis.co.tz.gosokoadapter.MobileAppHomeMyProductAdapterCustomers;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tooltip anchor is looked up in the host activity's layout, not this fragment's, so what it
 * points at depends on the activity hosting the fragment.
 */
public class MobileAppHomeNearServicesFragment extends Fragment {

    /**
     * Static, so the latest parsed list is shared by every instance of this class and outlives the
     * view; network() falls back to it to keep showing earlier results. It stays null until the
     * first response arrives.
     */
    public static List<MobileservicesMenuList> menuListData;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the region posted on every fetch; set once in onCreateView and reused by swipe refresh
     * and onResume.
     */
    public String userphone;
    /**
     * Anchor view for the tooltip shown when a "notification" broadcast arrives.
     */
    public View tollStripView;
    public ProgressDialog progressDialog;
    /**
     * linearNoInternet is the banner that only network() shows; empty() and dataivailable() hide
     * it again.
     */
    public LinearLayout linearNoInternet, nodataLayout, loadingLayout;
    private ImageView chooseRegionsIcon;
    private TextView chooseRegions, userLocation;
    public RecyclerView servicesOfferedRecyclerView;

    public List<MobileAppHomeServicesList> searChedServices;
    public List<MobileAppHomeServicesList> loadDedService;
    /**
     * Loaded in onCreateView and attached to the banner 3 seconds after network() shows it.
     */
    private Animation fadeOutAnimation;
    AlertDialog alertBuil;
    public List<Allmenu> allMenu;
    public List<Regions> regionsList;
    /**
     * Both JSON fields are overwritten by each response parse and hold nothing between responses
     * that matters.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    int NUMBER_OF_TRIIAS = 0;

    public MobileAppHomeNearServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mobile_apphome_services_fragment, container, false);
        linearNoInternet = rootView.findViewById(R.id.linearNoInternet);

        //Animation
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        // Found on the activity, so it is null when the host layout lacks that id; the receiver's
        // catch absorbs any failure from anchoring to it. The receiver registered next is removed
        // in onDestroyView.
        tollStripView = getActivity().findViewById(R.id.notificationIcon);
        //Notifications
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiverData,
                new IntentFilter("notification"));
        mSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
        servicesOfferedRecyclerView = rootView.findViewById(R.id.recycler_service_list_list);
        // A grid with a span count of 1 lays the items out as a single vertical column.
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 1);
        servicesOfferedRecyclerView.setLayoutManager(linearLayoutManager);
        servicesOfferedRecyclerView.setHasFixedSize(true);

        // Fallback region taken from the login preferences, read before the user's own choice so
        // it is ready if that is missing.
        String defRegions = getContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0).getString("region", "");
        //Retrieving the values in shared preferences user chosen location
        SharedPreferences preferences = getContext().getSharedPreferences("Location", Context.MODE_PRIVATE);
        String toShow = preferences.getString("location", null);
        preferences.getString("locationlocal", "");


        // A location the user chose overrides the login region. For example, with "location" unset
        // and the login region "Arusha", every fetch posts region=Arusha.
        if(toShow != null) {
            userphone = toShow;
        } else {
            userphone = defRegions;
        }

        // First fetch; every view UpdateAllMenu and its callbacks touch is bound above, so this
        // call has to stay after them.
        UpdateAllMenu(userphone);
        //SET ON REFESH LISTENER TO THE SWIPEREFRESH LAYOUT
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reposts the region chosen at creation; a location saved to
                // preferences later is not read again here.
                UpdateAllMenu(userphone);
            }
        });

        mSwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so the receiver does not outlive the view it
        // anchors tooltips to.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiverData);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches whenever the fragment resumes; the spinner stays on until a view helper stops
        // it.
        UpdateAllMenu(userphone);
    }

    /**
     * Posts region as the "region" parameter, and the spinner stays on until a view helper, or a
     * parse failure, turns it off. A body of exactly "no_products" gives the empty view. A JSON
     * object with a "data" array gives the list. A Volley error gives the no-network view after
     * about 2 seconds.
     */
    public void UpdateAllMenu(final String region){
        //FETCH FRESH DATA FROM THE SERVER, POSTING THE CHOSEN REGION
        mSwipeRefreshLayout.setRefreshing(true);
        // Colours of the refresh spinner, set again on every call.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // Volley delivers both listeners on the main thread, which lets them change views
        // directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, velrivexStrings.MOBILE_REGION,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Each response starts from a fresh empty list, so a "no_products" reply
                        // reaches empty() with size 0 and gets the empty-list adapter.
                        menuListData = new ArrayList<>();
                        //Refresh the list data
                        menuListData.clear();
                        // response
                        if(response.equals("no_products")) {
                            //SHOW THE EMPTY VIEW, THERE IS NO PRODUCT
                            assignview("empty");
                        } else {
                            // Malformed JSON or any missing key aborts the whole parse; items
                            // added before the failure stay in menuListData, but no view is
                            // chosen, so the recycler keeps its previous adapter.
                            try {
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("data");
                                // Example: a "data" array of three objects yields three entries
                                // and the product list; an empty array reaches dataivailable with
                                // size 0 and shows the empty-list adapter.
                                for(int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String productName = jsonObject1.getString("product_name");
                                    String productPrice = jsonObject1.getString("product_price");
                                    String productCategory = jsonObject1.getString("product_category");
                                    String productDesc = jsonObject1.getString("product_desc");
                                    String productLocation = jsonObject1.getString("product_location");
                                    // The seller's username is read from "username", without the
                                    // product_ prefix the other keys use.
                                    String productUsername = jsonObject1.getString("username");
                                    String productSeller = jsonObject1.getString("product_seller");
                                    // The constructor order differs from the read order:
                                    // description comes before category, and seller before
                                    // username.
                                    MobileservicesMenuList syncList = new MobileservicesMenuList(productName, productPrice, productDesc,
                                            productCategory, productSeller,
                                            productUsername, productLocation);
                                    menuListData.add(syncList);
                                }
                                //UTILITY TO CHOOSE VIEW THAT WILL APPEAR
                                assignview("success");
                            }  catch (Exception e) {
                                e.printStackTrace();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    // The spinner keeps running through the delay; the timer runs 2000 ms with
                    // ignored ticks every 1000 ms, then network() stops the spinner.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        new CountDownTimer(2000, 1000) {

                            @Override
                            public void onTick(long l) {


                            }

                            @Override
                            public void onFinish() {
                                // Goes through assignview so nothing is drawn if the fragment has
                                // left its activity during the delay.
                                assignview("network");


                            }
                        }.start();
                    }
                }
        ) {
            // Volley calls getParams when it builds the POST body and form-encodes the map; a
            // region of "Arusha" is sent as region=Arusha.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // the POST parameters:

                params.put("region", region);
                return params;
            }
        };
        // MySingleton supplies the app-wide queue; the request runs asynchronously and this method
        // returns at once.
        MySingleton.getInstance(getContext()).addToRequestQueue(postRequest);
    }

    /**
     * Created as a field initializer, so the same receiver object is both registered and
     * unregistered.
     */
    private BroadcastReceiver mMessageReceiverData = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Shows a fixed message on every "notification" broadcast without reading the
                // intent; any exception from building or showing the tooltip is swallowed, so a
                // broadcast cannot crash the fragment.
                clearMessage(tollStripView, "Hahabri mpya..");
            } catch (Exception e) {

            }

        }
    };


    /**
     * Builds a non-modal tooltip on the start side of itemView that closes on any touch, animating
     * over 1000 ms with 5 dp of padding converted to pixels.
     */
    public void clearMessage(View itemView, String message) {
        new SimpleTooltip.Builder(getContext())
                .anchorView(itemView)
                .text(message)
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
                .animationPadding(SimpleTooltipUtils.pxFromDp(5))
                .build()
                .show();
    }

    public void assignview(String situation) {
        // A response or timer can fire after the fragment is detached; returning here skips all
        // view work, which also leaves the spinner as it was.
        if (getActivity() == null) {
            return;
        }
        // A situation string other than these three falls through and changes nothing.
        switch (situation) {
            case "success":
                dataivailable();
                break;
            case "empty":
                empty();
                break;
            case "network":
                network();
                break;
        }
    }

    /**
     * Has the same body as dataivailable: a non-empty list still shows products, otherwise the
     * empty-list adapter replaces the list.
     */
    public void empty() {
        //hide the no internet banner
        linearNoInternet.setVisibility(View.GONE);
        if(menuListData != null) {
            if(menuListData.size() > 0) {
                MobileAppHomeMyProductAdapterCustomers showService = new MobileAppHomeMyProductAdapterCustomers(getActivity(), getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(showService);
                //Notifty data sets changes
                showService.notifyDataSetChanged();
                //Set refresh to false
                mSwipeRefreshLayout.setRefreshing(false);
                //Set scroll to the top
                mSwipeRefreshLayout.scrollTo(0, 0);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(emptyAdapter);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(emptyAdapter);
        }
    }

    /**
     * Shows the banner and keeps the last results if there are any, so a failed refresh over
     * loaded data only adds a warning; with no earlier results the no-internet adapter replaces
     * the list.
     */
    public void network() {
        linearNoInternet.setVisibility(View.VISIBLE);
        if(menuListData != null) {
            if(menuListData.size() > 0) {
                // The orange banner marks that the visible list came from an earlier response.
                linearNoInternet.setBackgroundColor(getResources().getColor(R.color.colorFullOrange));
                MobileAppHomeMyProductAdapterCustomers showService = new MobileAppHomeMyProductAdapterCustomers(getActivity(), getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(showService);
                //Notifty data sets changes
                showService.notifyDataSetChanged();
                //Set refresh to false
                mSwipeRefreshLayout.setRefreshing(false);
                //Set scroll to the top
                mSwipeRefreshLayout.scrollTo(0, 0);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                MenuNointernetAdapter noInternet = new MenuNointernetAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(noInternet);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            MenuNointernetAdapter noInternet = new MenuNointernetAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(noInternet);
        }
        // After 3 seconds the fade-out animation is attached to the banner; the banner's
        // visibility is not changed here.
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                linearNoInternet.setAnimation(fadeOutAnimation);
            }
        }.start();
    }

    /**
     * Builds a new product adapter from the current menuListData each time, or shows the
     * empty-list adapter when the "data" array was empty.
     */
    public void dataivailable() {
        //hide the no internet banner
        linearNoInternet.setVisibility(View.GONE);
        if(menuListData != null) {
            if(menuListData.size() > 0) {
                MobileAppHomeMyProductAdapterCustomers showService = new MobileAppHomeMyProductAdapterCustomers(getActivity(), getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(showService);
                //Notifty data sets changes
                showService.notifyDataSetChanged();
                //Set refresh to false
                mSwipeRefreshLayout.setRefreshing(false);
                //Set scroll to the top
                mSwipeRefreshLayout.scrollTo(0, 0);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(emptyAdapter);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(emptyAdapter);
        }
    }

}
