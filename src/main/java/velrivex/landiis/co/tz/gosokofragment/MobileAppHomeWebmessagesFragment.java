/*
 * Loads the signed-in user's entries from the same THREADS endpoint and shows each one as a row in
 * a single-column RecyclerView, with no pull-to-refresh. onCreateView reads the stored phone and
 * fires one POST. The listeners fill the allNotifications field and call setView, which uses
 * MobileAppHomeNotificationsAdapter for a non-empty list and EmptyMessageAdapter otherwise. A
 * "no_products" body, a parse error and a network error all end in the empty placeholder.
 */
package velrivex.landiis.co.tz.gosokofragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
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
import velrivex.landiis.co.tz.emptyadapters.EmptyMessageAdapter;
import velrivex.landiis.co.tz.goperalist.NotificationList;
import velrivex.landiis.co.tz.gosokoadapter.MobileAppHomeNotificationsAdapter;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.services.SimpleDividerItemDecoration;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileAppHomeWebmessagesFragment extends Fragment {
    private RecyclerView webMessagesRecyclerView;
    JSONArray jsonArray;
    JSONObject jsonObject;
    /**
     * Rebuilt on every callback and read by setView. It is null only before the first callback
     * runs.
     */
    List<NotificationList> allNotifications;
    List<NotificationList> searchedNotifications;
    LinearLayout hideLinear, showLinear;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mobile_apphome_messagesthred_fragment,container,false);
        webMessagesRecyclerView = view.findViewById(R.id.messageThreadsRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        webMessagesRecyclerView.setLayoutManager(gridLayoutManager);
        webMessagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        webMessagesRecyclerView.setHasFixedSize(true);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE,Context.MODE_PRIVATE);
        // When no phone is stored, an empty string is sent rather than null.
        String phone = sharedPreferences.getString("phone","");
        getTestData(phone);
        // The divider is added only on API 23 and later.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
            webMessagesRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        }
        return view;
    }

    /**
     * Queues one POST with the phone as a form parameter. Results reach the screen only through
     * setView.
     */
    public void getTestData(final String phone) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.THREADS, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A new list per reply keeps earlier results out. For "no_products" it stays
                // empty, so setView shows the placeholder.
                allNotifications = new ArrayList<>();
                allNotifications.clear();
                if (response.equals("no_products")) {
                    setView();
                } else {
                    try {
                        jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("data");
                        // Each entry needs "message", "sender" and "receiver". A missing key
                        // throws, and the catch logs it and shows the empty placeholder.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String message = jsonObject.getString("message");
                            String title = jsonObject.getString("sender");
                            String receiver = jsonObject.getString("receiver");
                            // The sender becomes the title, and the last argument is always the
                            // literal "1".
                            NotificationList notificationsList = new NotificationList(title,message,receiver,"1");
                            allNotifications.add(notificationsList);
                        }
                        setView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Replacing the list drops entries parsed before the failure, so one bad
                        // entry shows the placeholder instead of partial rows.
                        allNotifications = new ArrayList<>();
                        setView();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the placeholder appears only after a 2000 ms countdown.
                // onTick does nothing, and onFinish replaces any earlier list, so rows already on
                // screen are cleared as well.
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }
                    @Override
                    public void onFinish() {
                        allNotifications = new ArrayList<>();
                        allNotifications.clear();
                        setView();
                    }
                }.start();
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

    /**
     * Does nothing while the list is null, which happens only before the first callback.
     */
    public void setView(){
        if (allNotifications!= null){
            if(allNotifications.size()>0){
                MobileAppHomeNotificationsAdapter mobileAppHomeNotificationsAdapter = new MobileAppHomeNotificationsAdapter(getContext(), allNotifications);
                webMessagesRecyclerView.setAdapter(mobileAppHomeNotificationsAdapter);
            }else {
                EmptyMessageAdapter emptyMessageAdapter = new EmptyMessageAdapter(getContext());
                webMessagesRecyclerView.setAdapter(emptyMessageAdapter);
            }
        }
    }
}
