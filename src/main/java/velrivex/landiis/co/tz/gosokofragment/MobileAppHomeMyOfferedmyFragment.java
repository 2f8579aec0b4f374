/*
 * Loads the signed-in user's product listings from a server and shows them in a single-column list
 * with pull-to-refresh. onCreateView reads the stored "username" preference and calls
 * UpdateAllMenu. The same call repeats on each pull and on every resume, so a freshly created
 * fragment sends two requests. UpdateAllMenu posts the phone value through a Volley queue, and its
 * listeners rebuild the static menuListData and then call assignview, which picks an adapter based
 * on the list's contents. The refresh spinner is turned on before each request and turned off
 * again by every branch of assignview and by the parse-failure path.
 */
package velrivex.landiis.co.tz.gosokofragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.emptyadapters.EmptyMessageAdapter;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.goperalist.MobileAppHomeServicesList;
import velrivex.landiis.co.tz.goperalist.MobileservicesMenuList;
import velrivex.landiis.co.tz.goperalist.Regions;
import velrivex.landiis.co.tz.gosokoadapter.MobileAppHomeMenuAdapter;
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

public class MobileAppHomeMyOfferedmyFragment extends Fragment {



    private JSONObject jsonObject;
    private JSONArray jsonArray;
    public RecyclerView servicesOfferedRecyclerView;
    public LinearLayout recyclerLienarView;
     AlertDialog alertBuil;
    private ImageView chooseRegionsIcon;
    private TextView chooseRegions;
    public List<MobileAppHomeServicesList> loadDedService;
    public List<MobileAppHomeServicesList> searChedServices;
    public LinearLayout nodataLayout;
    public LinearLayout noDataNetworkLayout;
    public LinearLayout loadingLayout;
    public ProgressDialog progressDialog;
    public String userphone;

    public List<Regions> regionsList;
    public List<Allmenu> allMenu;

    private TextView userLocation;
    public String MY_LOCATION;
    public View tollStripView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Static, so one list is shared by every instance of this fragment and outlives any single
     * view. Each response that reaches onResponse replaces it with a new list, and it is null only
     * until the first response arrives.
     */
    public static List<MobileservicesMenuList> menuListData;


    int NUMBER_OF_TRIIAS=0;



    /**
     * Does nothing when a broadcast arrives, but the register call in onCreateView and the
     * unregister call in onDestroyView must stay paired.
     */
    private BroadcastReceiver mMessageReceiverData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_apphome_services_fragment,
                container, false);
        // Searched in the host activity's view tree, not in the layout just inflated for this
        // fragment.
        tollStripView=getActivity().findViewById(R.id.notificationIcon);
        // Registered again on every onCreateView, which is why onDestroyView must unregister it
        // each time.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiverData,
                new IntentFilter("notification"));
        mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_container);




        servicesOfferedRecyclerView = (RecyclerView)
                view.findViewById(R.id.recycler_service_list_list);

        // A span count of 1 gives a plain single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        servicesOfferedRecyclerView.setLayoutManager(layoutManager);
        servicesOfferedRecyclerView.setHasFixedSize(true);

        // The value sent as "phone" is whatever login stored under "username"; if nothing is
        // stored, a fixed default string is sent instead.
        userphone = getActivity().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE).getString("username", "XXXXXX");

        // First load. onResume runs after this on the same creation and calls UpdateAllMenu again.
        UpdateAllMenu(userphone);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The pull gesture has already shown the spinner, and UpdateAllMenu sets it again
                // before sending the request.
                UpdateAllMenu(userphone);


            }
        });

        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {



            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so the receiver is released while the context is still
        // available.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiverData);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        mSwipeRefreshLayout.setRefreshing(true);

        UpdateAllMenu(userphone);
    }

    /**
     * Sends a form POST with the single field phone. The outcome depends on the reply: the body
     * "no_products" leaves an empty list, a JSON object with a "data" array fills the list, and a
     * network error shows a toast and rebinds the list after two seconds. Volley delivers both
     * listeners on the main thread, so they may touch views directly.
     */
    public void UpdateAllMenu(final String phone){
        mSwipeRefreshLayout.setRefreshing(true);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, velrivexStrings.MOBILE_MY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replaced before the branch, so the "no_products" path reaches assignview with an
                // empty list and gets the empty-message adapter.
                menuListData=new ArrayList<>();
                menuListData.clear();





                // Must match the whole body exactly, including case. Anything else is treated as
                // JSON.
                if (response.equals("no_products")){

                    assignview();
                }else {
                    // A JSON error or any missing key aborts the whole parse. Items read before it
                    // stay in menuListData, but assignview is not called, so the adapter keeps its
                    // earlier state and only the spinner is stopped.
                    try{

                        jsonObject=new JSONObject(response);
                        jsonArray=jsonObject.getJSONArray("data");

                        for (int x=0; x<jsonArray.length(); x++){
                            JSONObject jsonObjectIn=jsonArray.getJSONObject(x);

                            String product_name=jsonObjectIn.getString("product_name");
                            String product_price=jsonObjectIn.getString("product_price");
                            String product_category=jsonObjectIn.getString("product_category");
                            String product_desc=jsonObjectIn.getString("product_desc");
                            String product_location=jsonObjectIn.getString("product_location");
                            String username=jsonObjectIn.getString("username");
                            String product_seller=jsonObjectIn.getString("product_seller");




                            // The constructor takes arguments in a different order from the reads
                            // above: desc before category, and seller before username.
                            MobileservicesMenuList mobileservicesMenuList=new MobileservicesMenuList(product_name,product_price,product_desc,product_category,product_seller,username,product_location);
                            menuListData.add(mobileservicesMenuList);
                        }

                        assignview();


                    }catch (Exception e){
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The reply can arrive after the fragment has been detached. Returning early
                // avoids using a null context for the toast.
                if (getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);

                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                // This is a 2000 ms timer with an empty tick, so its only effect is to call
                // assignview about two seconds later. By then menuListData still holds the last
                // successful list, or null if no response has ever arrived. The screen therefore
                // shows the old items, the empty message, or nothing new.
                new CountDownTimer(2000,1000){

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        assignview();

                    }
                }.start();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these entries as the POST body, so the body carries exactly
                // one field, phone.
                Map<String,String>params=new HashMap<String, String>();
                params.put("phone",phone);

                return params;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);





    }


    /**
     * Shows a non-modal tooltip with white text on an orange background, placed on the start side
     * of the given view. Any touch inside or outside it closes it, and taps still reach the screen
     * underneath.
     */
    public void clearMessage(View view, String message){

        new SimpleTooltip.Builder(getContext())
                .anchorView(view)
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



    /**
     * Binds menuListData to the list. Non-empty means the menu adapter, empty means
     * EmptyMessageAdapter, and null only stops the spinner.
     */
    public void assignview(){
        // Returns early for a detached fragment, since the inflater and context below need the
        // activity.
        if (getActivity()==null){
            return;
        }
        View layout = getActivity().getLayoutInflater().inflate(R.layout.no_data_swahili,null );
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        param.gravity=Gravity.CENTER;
        layout.setLayoutParams(param);


        // The spinner is switched on here, but each branch below switches it off, so it always
        // ends hidden. The colour scheme is set on every call.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);



        if (menuListData!=null){
            if( menuListData.size()>0) {
                MobileAppHomeMenuAdapter myServicesAdapter=new MobileAppHomeMenuAdapter(getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(myServicesAdapter);
                myServicesAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);

                // Scrolls the refresh container itself back to its origin, not the RecyclerView's
                // item position.
                mSwipeRefreshLayout.scrollTo(0,0);
            }else {
                // A response was received but it produced no items, so the list shows a single
                // empty-message view instead of rows.
                mSwipeRefreshLayout.setRefreshing(false);
                EmptyMessageAdapter emptyAdapter = new EmptyMessageAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(emptyAdapter);
            }
        }else {
            // Reached only before any instance has received a response, because every response
            // assigns a new list.
            mSwipeRefreshLayout.setRefreshing(false);
        }





    }
}
