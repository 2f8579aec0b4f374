/*
 * Fetches the recent products for the signed-in user and shows them in a single-column list, with
 * empty and no-network fallbacks. onCreateView binds the views, reads the "username" login
 * preference into userphone and calls UpdateAllMenu; a swipe and each onResume call it again.
 * UpdateAllMenu posts that value through the shared Volley queue, rebuilds the static menuListData
 * from the reply and passes a situation string to assignview, which picks success, empty or
 * network to set the adapter and stop the spinner. A local "notification" receiver is registered
 * with the view and unregistered in onDestroyView.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * Shares the mobile_apphome_services_fragment layout with MobileAppHomeNearServicesFragment; the
 * two differ in endpoint, posted key and how the spinner and banner are handled on errors.
 */
public class MobileAppHomeNewServicesFragment extends Fragment {

    /**
     * Static and owned by this class alone, so its latest results survive view recreation and are
     * shared across its instances, never mixing with the other fragment's list; null until the
     * first response.
     */
    public static List<MobileservicesMenuList> menuListData;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the login "username" value, posted as "phone" on every fetch.
     */
    public String userphone;
    /**
     * Looked up on the host activity, so it is null if that activity's layout lacks
     * notificationIcon.
     */
    public View tollStripView;
    public ProgressDialog progressDialog;
    /**
     * noDataNetworkLayout is the banner network() shows; empty() and success() hide it.
     */
    public LinearLayout noDataNetworkLayout, nodataLayout,loadingLayout, recyclerLienarView;
    private ImageView chooseRegionsIcon;
    public RecyclerView servicesOfferedRecyclerView;
    public String MY_LOCATION;
    public List<MobileAppHomeServicesList> searChedServices;
    public List<MobileAppHomeServicesList> loadDedService;
    AlertDialog alertBuil;
    public List<Allmenu> allMenu;
    public List<Regions> regionsList;
    /**
     * Both JSON fields are overwritten by each response parse.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    int NUMBER_OF_TRIIAS = 0;

    public MobileAppHomeNewServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mobile_apphome_services_fragment, container, false);
        //Notifications
        tollStripView = getActivity().findViewById(R.id.notificationIcon);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiverData,
                new IntentFilter("notification"));
        noDataNetworkLayout = rootView.findViewById(R.id.linearNoInternet);
        mSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
        servicesOfferedRecyclerView = rootView.findViewById(R.id.recycler_service_list_list);
        // A grid with a span count of 1 lays the items out as a single vertical column.
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 1);
        servicesOfferedRecyclerView.setLayoutManager(linearLayoutManager);
        servicesOfferedRecyclerView.setHasFixedSize(true);
        SharedPreferences sharedPreferences  = getActivity().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,0);
        // Falls back to the literal "XXXXXX" when no username was saved, and that string is then
        // posted as phone.
        userphone = sharedPreferences.getString("username", "XXXXXX");
        // The spinner is enabled and coloured before the first fetch; UpdateAllMenu sets the same
        // colours again.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // First fetch, placed after every view it touches is bound.
        UpdateAllMenu(userphone);
        //SET ON REFESH LISTENER TO THE SWIPEREFRESH LAYOUT
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reposts the userphone value read at creation.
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
        // Pairs with the registration in onCreateView so the receiver does not outlive the view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiverData);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on every resume; the spinner stays on until a view helper, the error listener
        // or a parse failure stops it.
        mSwipeRefreshLayout.setRefreshing(true);
        UpdateAllMenu(userphone);
    }

    private int count = 0;

    /**
     * Posts phone as the "phone" parameter, and the spinner stays on until a view helper, the
     * error listener or a parse failure turns it off. A body of exactly "no_products" gives the
     * empty view. A JSON object with a "data" array gives the list. A Volley error gives the
     * no-network view after about 2 seconds.
     */
    public void UpdateAllMenu(final String phone){
        //FETCH FRESH DATA TO THE SERVER PASSING THE USER MOBILE NUMBER THIS IS TO BE POSTED
        mSwipeRefreshLayout.setRefreshing(true);
        // Colours of the refresh spinner, applied again on every call.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // Volley delivers both listeners on the main thread, which lets them change views
        // directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, velrivexStrings.RECENT,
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
                                // Example: a "data" array of two objects yields two entries and
                                // the product list; an empty array reaches success() with size 0
                                // and shows the empty-list adapter.
                                for(int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String productName = jsonObject1.getString("product_name");
                                    String productPrice = jsonObject1.getString("product_price");
                                    String productCategory = jsonObject1.getString("product_category");
                                    String productDesc = jsonObject1.getString("product_desc");
                                    String productLocation = jsonObject1.getString("product_location");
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
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The spinner stops at once here, then network() runs when the 2000 ms
                        // timer finishes; its ticks every 1000 ms are ignored.
                        mSwipeRefreshLayout.setRefreshing(false);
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
            // stored username "abc" is sent as phone=abc.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // the POST parameters:

                params.put("phone", phone);
                return params;
            }
        };
        // MySingleton supplies the app-wide queue; the request runs asynchronously and this method
        // returns at once.
        MySingleton.getInstance(getContext()).addToRequestQueue(postRequest);
    }

    /**
     * Created as a field initializer, so the same receiver object is registered in onCreateView
     * and unregistered in onDestroyView.
     */
    private BroadcastReceiver mMessageReceiverData = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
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
        // view work, leaving the spinner as it was.
        if (getActivity() == null) {
            return;
        }
        // A situation string other than these three falls through and changes nothing.
        switch (situation) {
            case "success":
                success();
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
     * Has the same body as success: a non-empty list still shows products, otherwise the
     * empty-list adapter replaces the list.
     */
    public void empty() {
        //hide the no internet banner
        noDataNetworkLayout.setVisibility(View.GONE);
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
     * Shows the banner and keeps the last results if there are any; with none, the no-internet
     * adapter replaces the list. Nothing fades the banner here, so it stays until empty() or
     * success() hides it.
     */
    public void network() {
        noDataNetworkLayout.setVisibility(View.VISIBLE);
        if(menuListData != null) {
            if(menuListData.size() > 0) {
                // The orange banner marks that the visible list came from an earlier response.
                noDataNetworkLayout.setBackgroundColor(getResources().getColor(R.color.colorFullOrange));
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
    }

    /**
     * Builds a new product adapter from the current menuListData each time, or shows the
     * empty-list adapter when the "data" array was empty.
     */
    public void success() {
        //hide the no internet banner
        noDataNetworkLayout.setVisibility(View.GONE);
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
