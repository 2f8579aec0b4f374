/*
 * Fetches the signed-in user's message threads with a Volley POST and shows them in a
 * single-column RecyclerView inside a pull-to-refresh container. onCreateView binds the views,
 * picks the identifier to send and starts the first request, and the swipe listener repeats that
 * request with the same identifier. The response listener rebuilds the shared messageThreadsLists
 * field and passes a state word to setView, which hands off to success, empty or network. Those
 * three methods choose an adapter from the list's contents, show or hide the no-internet banner
 * and stop the refresh spinner, so they depend on the views bound in onCreateView.
 */
package velrivex.landiis.co.tz.gosokofragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.emptyadapters.EmptyThreadsAdapter;
import velrivex.landiis.co.tz.emptyadapters.EmptyThreadsNetworkAdapter;
import velrivex.landiis.co.tz.goperalist.MessageThreadsList;
import velrivex.landiis.co.tz.gosokoadapter.MobileAppHomeWebThreadsAdapter;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.services.SimpleDividerItemDecoration;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the signed-in user's message threads from velrivexStrings.THREADS. Pull-to-refresh re-runs
 * the same POST.
 */
public class MobileAppHomeWebThreadsFragment extends Fragment {
    private RecyclerView webMessagesRecyclerView;
    JSONArray jsonArray;
    JSONObject jsonObject;
    /**
     * Shared state: the response listener replaces it on each reply and the three view methods
     * read it. It stays null until the first response, so an error before then takes network's
     * null branch.
     */
    List<MessageThreadsList> messageThreadsLists;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout linearNoInternet;
    /**
     * Chosen once in onCreateView and reused by every pull-to-refresh.
     */
    private String phone;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_apphome_messagesthred_fragment,container,false);
        linearNoInternet = view.findViewById(R.id.linearNoInternet);
        webMessagesRecyclerView = view.findViewById(R.id.messageThreadsRecyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        webMessagesRecyclerView.setLayoutManager(gridLayoutManager);
        webMessagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        webMessagesRecyclerView.setHasFixedSize(true);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,Context.MODE_PRIVATE);
        String phoneNumber = sharedPreferences.getString("phone", null);
        String emailAddress = sharedPreferences.getString("username", null);
        // The stored phone wins, and the "username" value is sent only when nothing is saved under
        // "phone".
        if (phoneNumber!= null){
            phone = phoneNumber;
        }else {
            phone = emailAddress;
        }
        // Starts the initial load. The view is returned before the reply arrives, and Volley later
        // delivers the result on the main thread to fill the list.
        getTestData(phone);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTestData(phone);
            }
        });

        // LOLLIPOP_MR1 is API 22, so the divider is added only on API 23 and later.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
            webMessagesRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        }
        return view;
    }

    /**
     * Queues a form-encoded POST on the MySingleton queue with the identifier as the "phone"
     * parameter, then reports "empty", "success" or "network" to setView.
     */
    public void getTestData(final String phone) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.THREADS, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A fresh list per reply keeps threads from an earlier load out. For "no_products"
                // it stays empty, so empty() shows the placeholder.
                messageThreadsLists = new ArrayList<>();
                messageThreadsLists.clear();
                // The literal body "no_products" marks a user with no threads. Any other body must
                // be a JSON object holding a "data" array.
                if (response.equals("no_products")) {
                    setView("empty");
                } else {
                    try {
                        jsonObject = new JSONObject(response);
                        // Every "data" entry must carry all six keys. getString throws on a
                        // missing one, and the catch then shows the network state for that
                        // response.
                        jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String sender_name = jsonObject.getString("sender_name");
                            String receiver_name = jsonObject.getString("receiver_name");
                            String receiver_id = jsonObject.getString("receiver_id");
                            String sender_id = jsonObject.getString("sender_id");
                            String message = jsonObject.getString("message");
                            String date = jsonObject.getString("date");
                            // The constructor takes sender id before receiver id, which is not the
                            // order the keys are read above.
                            MessageThreadsList messageThreadsList = new MessageThreadsList(sender_name,receiver_name,sender_id,receiver_id,message,date);
                            messageThreadsLists.add(messageThreadsList);
                        }
                        setView("success");
                    }catch (Exception e){
                        e.printStackTrace();
                        // Entries parsed before the failing one stay in the list, so network()
                        // shows them under the banner. For example, a bad third entry out of five
                        // leaves two rows visible.
                        setView("network");
                    }

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is not reset here, so threads from the last good reply stay on screen
                // under the no-internet banner. Before any reply the list is null and network()
                // shows the offline placeholder.
                setView("network");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("phone",phone);
                return params;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
    public void setView(String param){
        // Any string other than the three cases matches nothing and changes nothing.
        switch (param){
            case "success":
                success();
                break;
            case "network":
                network();
                break;
            case "empty":
                empty();
                break;
        }

    }
    /**
     * Hides the banner, then shows the threads adapter for a non-empty list or EmptyThreadsAdapter
     * for an empty one. A null list leaves both the adapter and the spinner untouched.
     */
    public void success(){
        linearNoInternet.setVisibility(View.GONE);
        if (messageThreadsLists!= null){
            if (messageThreadsLists.size()>0){
                mSwipeRefreshLayout.setRefreshing(false);
                MobileAppHomeWebThreadsAdapter mobileAppHomeNotificationsAdapter = new MobileAppHomeWebThreadsAdapter(getContext(), messageThreadsLists);
                webMessagesRecyclerView.setAdapter(mobileAppHomeNotificationsAdapter);

            }else {
                mSwipeRefreshLayout.setRefreshing(false);
                EmptyThreadsAdapter emptyMessageAdapter = new EmptyThreadsAdapter(getContext());
                webMessagesRecyclerView.setAdapter(emptyMessageAdapter);
            }
        }
    }


    /**
     * Reached only for "no_products", where the list was just created empty, so in practice it
     * shows EmptyThreadsAdapter and stops the spinner.
     */
    public void empty(){
        linearNoInternet.setVisibility(View.GONE);
        if (messageThreadsLists!= null){
            if (messageThreadsLists.size()>0){
                mSwipeRefreshLayout.setRefreshing(false);
                MobileAppHomeWebThreadsAdapter mobileAppHomeNotificationsAdapter = new MobileAppHomeWebThreadsAdapter(getContext(), messageThreadsLists);
                webMessagesRecyclerView.setAdapter(mobileAppHomeNotificationsAdapter);

            }else {
                mSwipeRefreshLayout.setRefreshing(false);
                EmptyThreadsAdapter emptyMessageAdapter = new EmptyThreadsAdapter(getContext());
                webMessagesRecyclerView.setAdapter(emptyMessageAdapter);
            }
        }
    }

    /**
     * Unlike the other two, this also handles a null list and uses EmptyThreadsNetworkAdapter as
     * its placeholder, so the spinner is stopped on every failure.
     */
    public void network(){
        linearNoInternet.setVisibility(View.VISIBLE);
        if (messageThreadsLists!= null){
            if (messageThreadsLists.size()>0){
                mSwipeRefreshLayout.setRefreshing(false);
                MobileAppHomeWebThreadsAdapter mobileAppHomeNotificationsAdapter = new MobileAppHomeWebThreadsAdapter(getContext(), messageThreadsLists);
                webMessagesRecyclerView.setAdapter(mobileAppHomeNotificationsAdapter);

            }else {
                mSwipeRefreshLayout.setRefreshing(false);
                EmptyThreadsNetworkAdapter emptyMessageAdapter = new EmptyThreadsNetworkAdapter(getContext());
                webMessagesRecyclerView.setAdapter(emptyMessageAdapter);
            }
        }
        else {
            mSwipeRefreshLayout.setRefreshing(false);
            EmptyThreadsNetworkAdapter emptyMessageAdapter = new EmptyThreadsNetworkAdapter(getContext());
            webMessagesRecyclerView.setAdapter(emptyMessageAdapter);
        }

    }
}
