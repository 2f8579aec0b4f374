/*
 * Loads the signed-in user's product listings like its sibling fragment, but here assignview
 * dispatches on a tag. "success" is sent after a parsed response, "empty" on a "no_products"
 * reply, and "network" two seconds after a request error. The success and empty handlers have
 * identical bodies: they hide the no-internet banner, then bind the menu adapter when the list has
 * items and EmptymenulistAdapter otherwise. The network handler shows the banner instead, and it
 * keeps showing previously loaded items when there are any. The static menuListData is this
 * class's own field, separate from the sibling's.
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
import velrivex.landiis.co.tz.emptyadapters.EmptymenulistAdapter;
import velrivex.landiis.co.tz.emptyadapters.MenuNointernetAdapter;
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

public class MobileAppHomeMyServicesFragment extends Fragment {


    /**
     * Shown only by network(); success() and empty() hide it, so the next good response clears it.
     */
    public LinearLayout linearNoInternet;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    public RecyclerView servicesOfferedRecyclerView;
     AlertDialog alertBuil;
    private ImageView chooseRegionsIcon;
    private TextView chooseRegions;
    public List<MobileAppHomeServicesList> loadDedService;
    public List<MobileAppHomeServicesList> searChedServices;
    public ProgressDialog progressDialog;
    public String userphone;

    public List<Regions> regionsList;
    public List<Allmenu> allMenu;

    private TextView userLocation;
    public String MY_LOCATION;
    public View tollStripView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Static and shared by all instances of this class, and null until the first response.
     * network() relies on the null state to pick the no-internet adapter.
     */
    public static List<MobileservicesMenuList> menuListData;


    int NUMBER_OF_TRIIAS=0;



    /**
     * Empty handler, kept registered between onCreateView and onDestroyView.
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
        // Searched in the activity's view tree rather than this fragment's layout.
        tollStripView=getActivity().findViewById(R.id.notificationIcon);
        // Must exist in mobile_apphome_services_fragment, because all three handlers call
        // setVisibility on it without a null check.
        linearNoInternet=(LinearLayout)view.findViewById(R.id.linearNoInternet);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiverData,
                new IntentFilter("notification"));
        mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_container);




        servicesOfferedRecyclerView = (RecyclerView)
                view.findViewById(R.id.recycler_service_list_list);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        servicesOfferedRecyclerView.setLayoutManager(layoutManager);
        servicesOfferedRecyclerView.setHasFixedSize(true);

        // Sends the login "username" preference as the phone value, or a fixed default when none
        // is stored.
        userphone = getActivity().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE).getString("username", "XXXXXX");

        // First load. onResume follows on the same creation and sends a second request.
        UpdateAllMenu(userphone);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Repeats the full request, and its result replaces the shared list.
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
        // Releases the receiver registered in onCreateView before the view is torn down.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiverData);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the spinner on every return to the foreground before the request is sent again.
        mSwipeRefreshLayout.setRefreshing(true);

        UpdateAllMenu(userphone);
    }

    public void UpdateAllMenu(final String phone){
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setRefreshing(true);
        // Here the spinner colours are set before the request, not when the result is bound.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);


        // There are three outcomes. "no_products" leads to empty, a JSON "data" array leads to
        // success, and a Volley error leads to network after a delay. Only the parse-failure path
        // ends without a tag.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, velrivexStrings.MOBILE_MY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Assigned before the branch, so "empty" always finds a non-null, empty list.
                menuListData=new ArrayList<>();
                menuListData.clear();





                // Whole-body, case-sensitive match. Any other body goes to the JSON parser.
                if (response.equals("no_products")){

                    assignview("empty");
                }else {
                    // On a parse failure no tag is dispatched. The spinner stops, the banner
                    // and adapter stay as they were, while menuListData keeps the items parsed
                    // before the failure.
                    try{

                        jsonObject=new JSONObject(response);
                        jsonArray=jsonObject.getJSONArray("data");

                        // Every item must carry all seven keys as strings. One missing key throws,
                        // and the loop stops at that item.
                        for (int x=0; x<jsonArray.length(); x++){
                            JSONObject jsonObjectIn=jsonArray.getJSONObject(x);

                            String product_name=jsonObjectIn.getString("product_name");
                            String product_price=jsonObjectIn.getString("product_price");
                            String product_category=jsonObjectIn.getString("product_category");
                            String product_desc=jsonObjectIn.getString("product_desc");
                            String product_location=jsonObjectIn.getString("product_location");
                            String username=jsonObjectIn.getString("username");
                            String product_seller=jsonObjectIn.getString("product_seller");




                            // The constructor order differs from the read order: desc before
                            // category, and seller before username.
                            MobileservicesMenuList mobileservicesMenuList=new MobileservicesMenuList(product_name,product_price,product_desc,product_category,product_seller,username,product_location);
                            menuListData.add(mobileservicesMenuList);
                        }

                        // Sent even when "data" is an empty array. success() then binds
                        // EmptymenulistAdapter, just as the "no_products" path does.
                        assignview("success");


                    }catch (Exception e){
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips all UI work if the fragment was detached before the error arrived.
                if (getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);

                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                // The tick is empty, so this only delays the network tag by about 2000 ms, after
                // the toast has appeared.
                new CountDownTimer(2000,1000){

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        assignview("network");

                    }
                }.start();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form-encoded by Volley as the request body with one field, phone.
                Map<String,String>params=new HashMap<String, String>();
                params.put("phone",phone);

                return params;
            }
        };
        // Queued on the queue that MySingleton returns for this context. The listeners above run
        // when the reply or error comes back.
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);





    }


    /**
     * Shows a non-modal orange tooltip with white text on the start side of the anchor view. Any
     * touch closes it, and it animates for 1000 ms.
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
     * Returns for a detached fragment before any handler runs. A tag other than the three cases
     * matches nothing and changes no view.
     */
    public void assignview(String stringtest){
       if (getActivity()==null){
           return;
       }
       switch (stringtest){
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

        View layout = getActivity().getLayoutInflater().inflate(R.layout.no_data_swahili,null );
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        param.gravity=Gravity.CENTER;
        layout.setLayoutParams(param);


    }

    /**
     * Hides the banner, then binds by list state. With a list of 3 items, it builds a menu adapter
     * over those 3 rows, shows a "done" toast and scrolls the container to the top. With 0 items
     * or null, it binds EmptymenulistAdapter.
     */
    public void success(){

        linearNoInternet.setVisibility(View.GONE);
        if (menuListData!=null){
            if( menuListData.size()>0) {
                MobileAppHomeMenuAdapter myServicesAdapter=new MobileAppHomeMenuAdapter(getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(myServicesAdapter);
                myServicesAdapter.notifyDataSetChanged();
                // Shown on every non-empty bind, including the automatic reload in onResume.
                Toast.makeText(getContext(), "done", Toast.LENGTH_LONG).show();
                mSwipeRefreshLayout.setRefreshing(false);

                mSwipeRefreshLayout.scrollTo(0,0);
            }else {
                mSwipeRefreshLayout.setRefreshing(false);
                EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(emptyAdapter);
            }
        }else {
            mSwipeRefreshLayout.setRefreshing(false);
            EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(emptyAdapter);
        }
    }

    /**
     * Has the same body as success(). Its only caller arrives with a freshly emptied list, so in
     * practice it hides the banner and binds EmptymenulistAdapter.
     */
    public void empty(){
        linearNoInternet.setVisibility(View.GONE);
        if (menuListData!=null){
            if( menuListData.size()>0) {
                MobileAppHomeMenuAdapter myServicesAdapter=new MobileAppHomeMenuAdapter(getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(myServicesAdapter);
                myServicesAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), "done", Toast.LENGTH_LONG).show();
                mSwipeRefreshLayout.setRefreshing(false);

                mSwipeRefreshLayout.scrollTo(0,0);
            }else {
                mSwipeRefreshLayout.setRefreshing(false);
                EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(emptyAdapter);
            }
        }else {
            mSwipeRefreshLayout.setRefreshing(false);
            EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(emptyAdapter);
        }
    }


    /**
     * Shows the banner first, then picks the adapter from whatever the last response left in
     * menuListData.
     */
    public void network(){
        linearNoInternet.setVisibility(View.VISIBLE);
        if (menuListData!=null){
            // If an earlier load left 3 items and the next request fails, the banner appears above
            // those same 3 rows, which are rebuilt into a new adapter.
            if( menuListData.size()>0) {
                MobileAppHomeMenuAdapter myServicesAdapter=new MobileAppHomeMenuAdapter(getContext(), menuListData);
                servicesOfferedRecyclerView.setAdapter(myServicesAdapter);
                myServicesAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), "done", Toast.LENGTH_LONG).show();
                mSwipeRefreshLayout.setRefreshing(false);

                mSwipeRefreshLayout.scrollTo(0,0);
            }else {
                // If the last response gave no items, the failure still shows the empty-list
                // adapter, not the no-internet one.
                mSwipeRefreshLayout.setRefreshing(false);
                EmptymenulistAdapter emptyAdapter = new EmptymenulistAdapter(getContext());
                servicesOfferedRecyclerView.setAdapter(emptyAdapter);
            }
        }else {
            mSwipeRefreshLayout.setRefreshing(false);
            // Reached only when no instance has ever received a response, because every response
            // leaves menuListData non-null.
            MenuNointernetAdapter emptyAdapter = new MenuNointernetAdapter(getContext());
            servicesOfferedRecyclerView.setAdapter(emptyAdapter);
        }
    }
}
