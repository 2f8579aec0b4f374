/*
 * Fetches the product list from the server with a Volley POST, parses each JSON item into a
 * MobileservicesMenuList and shows the result in a RecyclerView through one of three adapters.
 * UpdateAllMenu runs from onCreateView, from onResume and on every pull-to-refresh. Its callbacks
 * go through assignview, which turns the spinner on and dispatches to success, empty or network,
 * and each of those turns it off again. The parsed items live in the static menuListData, which
 * all instances of this class share and which outlives a failed request, so the network path can
 * keep showing the last good list under an orange banner.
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
import android.support.annotation.Nullable;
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
 * Lists products from velrivexStrings.ALL in a one-column grid, with pull-to-refresh and separate
 * adapters for an empty result and a network error.
 */
public class MobileAppHomeAllServicesFragment extends Fragment {

    /**
     * Static, so one list is shared by all instances. UpdateAllMenu replaces it only when a
     * response arrives, so after a transport error it still holds the previous result, or null if
     * no response has ever arrived.
     */
    public static List<MobileservicesMenuList> menuListData;
    public String MY_LOCATION ;
    public LinearLayout linearNoInternet;
    public RecyclerView servicesOfferedRecyclerView;
    AlertDialog alertBuil;
    /**
     * Registered for the local "notification" action in onCreateView and removed in onDestroyView;
     * its onReceive takes no action.
     */
    private BroadcastReceiver mMessageReceiverData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    private JSONArray jsonArray;
    private JSONObject jsonObject;

    public String userphone;

    public List<Allmenu> allMenu;
    public List<MobileAppHomeServicesList> loadDedService,searChedServices;
    public List<Regions> regionsList;
    public ProgressDialog progressDialog;
    public View tollStripView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    int NUMBER_OF_TRIIAS = 0;
    private TextView chooseRegions, userLocation;
    private ImageView chooseRegionsIcon;



    public MobileAppHomeAllServicesFragment() {
    }
 @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.mobile_apphome_services_fragment, container, false);
        // Looked up in the host activity's layout, not in this fragment's view, so it is null if
        // the activity has no view with that id.
        tollStripView = getActivity().findViewById(R.id.notificationIcon);
        linearNoInternet = view.findViewById(R.id.linearNoInternet);
        // Must stay paired with the unregister in onDestroyView, since each new view registers the
        // receiver again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiverData, new IntentFilter("notification"));
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        servicesOfferedRecyclerView = view.findViewById(R.id.recycler_service_list_list);
        // One span per row, so the grid behaves as a single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        servicesOfferedRecyclerView.setLayoutManager(gridLayoutManager);
        servicesOfferedRecyclerView.setHasFixedSize(true);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // Falls back to "XXXXXX" when nothing is stored; the request in UpdateAllMenu does not
        // send this value.
        userphone = sharedPreferences.getString("username", "XXXXXX");
        // The first load starts here and again in onResume, so two requests may be in flight at
        // once; whichever answer is handled last decides the adapter.
        UpdateAllMenu();


          mSwipeRefreshLayout.setEnabled(true);
          mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                  android.R.color.holo_green_dark,
                  android.R.color.holo_orange_dark,
                  android.R.color.holo_blue_dark);

          // Pull-to-refresh reruns the whole load; the spinner is turned off by success, empty,
          // network or the parse-error path.
          mSwipeRefreshLayout.setOnRefreshListener(
                  new SwipeRefreshLayout.OnRefreshListener() {
                      @Override
                      public void onRefresh() {
                             UpdateAllMenu();
                      }
                  }
          );

          mSwipeRefreshLayout.post(new Runnable() {

              @Override
              public void run() {


              }
          });

        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiverData);
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
          // Shows the spinner before the request starts; it stays on until one of the result paths
          // turns it off.
          mSwipeRefreshLayout.setRefreshing(true);
          UpdateAllMenu();
    }

    /**
     * Posts to velrivexStrings.ALL and rebuilds menuListData. The plain body "no_products" leads to
     * empty(). A JSON body with a "data" array leads to success(). A transport error leads to
     * network() after 2 s. A body that fails to parse prints the stack trace and stops the spinner,
     * and no view is assigned.
     */
    public void UpdateAllMenu() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.ALL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A new list replaces the shared one before parsing. If parsing throws halfway,
                // the list keeps the items read so far, and a later network() call would show
                // those.
                menuListData = new ArrayList<>();
                menuListData.clear();
                // Exact, case-sensitive match of the whole body; anything else is treated as JSON.
                if (response.equals("no_products")) {

                    assignview("empty");

                }
                 else {

                    try {

                        jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("data");

                        // Each item needs all seven keys. One missing key makes getString throw,
                        // which jumps to the catch and skips assignview.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject productDetails = jsonArray.getJSONObject(i);
                            String product_name = productDetails.getString("product_name");
                            String product_price = productDetails.getString("product_price");
                            String product_category = productDetails.getString("product_category");
                            String product_desc = productDetails.getString("product_desc");
                            String location = productDetails.getString("product_location");
                            String posted_by = productDetails.getString("username");
                            String product_id = productDetails.getString("product_seller");


                            // The constructor takes the description before the category, the
                            // reverse of the read order; product_seller goes in the id position
                            // and username as the poster.
                            MobileservicesMenuList orderRes = new MobileservicesMenuList(product_name, product_price, product_desc, product_category, product_id,posted_by,location);
                            menuListData.add(orderRes);
                        }
                        assignview("success");
                    } catch (Exception e) {
                      e.printStackTrace();
                      // No view is assigned here, so whatever adapter was already showing stays.
                      mSwipeRefreshLayout.setRefreshing(false);
                    }


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Waits 2000 ms before showing the error state, and the 1000 ms ticks do nothing.
                // menuListData is not touched, so network() sees the previous result.
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {

                        assignview("network");

                    }
                }.start();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<String, String>();
                // The only body field, and it is sent as an empty string.
                parms.put("phone", "");
                return parms;
            }
        };
        // Queued on the shared Volley queue. The callbacks come back later, possibly after the
        // view is gone, which assignview checks through getActivity.
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);


    }

    /**
     * Shows a non-modal orange tooltip with white text to the start side of anchorView. Any touch
     * inside or outside it dismisses it, and the 5 dp padding is converted to pixels.
     */
    public void clearMessage(View anchorView, String message) {

        new SimpleTooltip.Builder(getContext())
                .anchorView(anchorView)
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

    public void assignview(String startingPoint) {
        // A detached fragment has no activity, so late network callbacks end here without touching
        // any view.
        if (getActivity() == null) {
            return;
        }

        // The spinner is switched on here and each branch below switches it off; a value other
        // than the three cases matches nothing and leaves it on.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        switch (startingPoint) {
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
     * Hides the no-internet banner. A non-empty list gets the product adapter and a scroll to the
     * top. A null or empty list gets the empty-list adapter.
     */
    public void success() {
        linearNoInternet.setVisibility(View.GONE);
        if (menuListData != null) {
            if(menuListData.size()>0) {

                MobileAppHomeMyProductAdapterCustomers mobileAppHomeMyProductAdapterCustomers = new MobileAppHomeMyProductAdapterCustomers(getActivity(), getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(mobileAppHomeMyProductAdapterCustomers);
                mobileAppHomeMyProductAdapterCustomers.notifyDataSetChanged();


                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.scrollTo(0, 0);
            }
            else{
                mSwipeRefreshLayout.setRefreshing(false);
                EmptymenulistAdapter emptymenulistAdapter = new EmptymenulistAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(emptymenulistAdapter);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            EmptymenulistAdapter emptymenulistAdapter = new EmptymenulistAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(emptymenulistAdapter);
        }

    }

    /**
     * Makes the same three-way choice as success(). When reached from UpdateAllMenu after a
     * "no_products" body, the list is the fresh empty one, so the empty-list adapter is set.
     */
    public void empty() {
        linearNoInternet.setVisibility(View.GONE);
        if (menuListData != null) {
            if(menuListData.size()>0) {

                MobileAppHomeMyProductAdapterCustomers mobileAppHomeMyProductAdapterCustomers = new MobileAppHomeMyProductAdapterCustomers(getActivity(), getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(mobileAppHomeMyProductAdapterCustomers);
                mobileAppHomeMyProductAdapterCustomers.notifyDataSetChanged();


                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.scrollTo(0, 0);
            }
            else{
                mSwipeRefreshLayout.setRefreshing(false);
                EmptymenulistAdapter emptymenulistAdapter = new EmptymenulistAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(emptymenulistAdapter);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            EmptymenulistAdapter emptymenulistAdapter = new EmptymenulistAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(emptymenulistAdapter);
        }
    }

    public void network() {
        // The banner is shown in every branch; only its colour changes when data exists.
        linearNoInternet.setVisibility(View.VISIBLE);
        if (menuListData != null) {
            if(menuListData.size()>0) {

                // With a list from an earlier load, the old products stay on screen under an
                // orange banner. For example, after one good load of 5 items and then a timeout,
                // those 5 items are shown again.
                linearNoInternet.setBackgroundColor(getResources().getColor(R.color.colorFullOrange));
                MobileAppHomeMyProductAdapterCustomers mobileAppHomeMyProductAdapterCustomers = new MobileAppHomeMyProductAdapterCustomers(getActivity(), getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(mobileAppHomeMyProductAdapterCustomers);
                mobileAppHomeMyProductAdapterCustomers.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.scrollTo(0, 0);
            }
            else{
                // With nothing loaded, the list area itself shows the no-internet adapter.
                mSwipeRefreshLayout.setRefreshing(false);
                MenuNointernetAdapter menuNointernetAdapter = new MenuNointernetAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(menuNointernetAdapter);

            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            MenuNointernetAdapter menuNointernetAdapter = new MenuNointernetAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(menuNointernetAdapter);
        }
    }

}
