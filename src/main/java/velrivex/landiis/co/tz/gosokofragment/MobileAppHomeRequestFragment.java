/*
 * Shows the signed-in user's open request as a set of cards, and lets the user send a new request,
 * cancel it or confirm that it was handled. Each action is a form POST keyed by the phone number
 * stored in the login preferences. Each of the four server calls (getMyRequest, sendRequest,
 * confirmRequest, cancellRequest) parses its reply into the static customerRequests list and then
 * passes a state word to assignview. assignview picks empty, network or success, and that method
 * sets which cards are visible. A "no_request" reply gives the empty state, a readable JSON "data"
 * array gives the success state, and a Volley error gives the network state after a two-second
 * delay. The card views are bound in onCreateView, and the state methods write to them when
 * replies arrive.
 */
package velrivex.landiis.co.tz.gosokofragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.goperalist.Allmenu;
import velrivex.landiis.co.tz.goperalist.CustomerRequest;
import velrivex.landiis.co.tz.goperalist.MobileAppHomeServicesList;
import velrivex.landiis.co.tz.goperalist.Regions;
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

public class MobileAppHomeRequestFragment extends Fragment{

    private TextView myRequest;
    private EditText requestText;

    public LinearLayout linearDataHolder;
    private Button sendButton,stopButton,receiveButton;
    private Button stopRequestButton,sendRequestButton,confirmRequetButton;
    private CardView greenCardView,orangeCardView,confirmCardView;
    /**
     * Shared by sendRequest and confirmRequest: each call creates a new dialog here, and the
     * matching callback dismisses it.
     */
    public ProgressDialog progressDialog;
    public View tollStripView;
    private ImageView chooseRegionsIcon;
    private View linearRequestView,noNetworkView;
    public LinearLayout noDataNetworkLayout;


    /**
     * Overwritten by every reply parser, so these hold only the most recently parsed reply.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;


    /**
     * Static, so it is shared by every instance of this fragment and outlives the view. Each reply
     * other than an error replaces it with a fresh list. An error leaves it as it was, which lets
     * network() redraw the last known request.
     */
    public static List<CustomerRequest> customerRequests;
    public List<Allmenu>allMenu;
    public List<Regions>regionsList;
    public List<MobileAppHomeServicesList> loadDedService;
    public List<MobileAppHomeServicesList> searChedServices;

    public String userphone;
    public String MY_LOCATION;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mobile_apphome_request_fragment, container, false);
        // Looked up in the host activity's layout, not in this fragment's, so it is null when the
        // activity has no view with that id.
        tollStripView = getActivity().findViewById(R.id.notificationIcon);
        linearDataHolder = v.findViewById(R.id.linearMainData);
        greenCardView = v.findViewById(R.id.greenCardView);
        orangeCardView = v.findViewById(R.id.orangeCardView);
        confirmCardView = v.findViewById(R.id.confirmCardView);
        myRequest = v.findViewById(R.id.sentRequest);
        requestText = v.findViewById(R.id.requestText);
        linearRequestView = getActivity().getLayoutInflater().inflate(R.layout.design_requests,null);
        noNetworkView = getActivity().getLayoutInflater().inflate(R.layout.hakuna_mtandao_maombi,null);

        sendButton = v.findViewById(R.id.sendButton);
        receiveButton =  v.findViewById(R.id.receiveButton);
        stopButton =  v.findViewById(R.id.stopButton);

        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view. Its onReceive does nothing with the "notification" intents it gets.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiverData, new IntentFilter("notification"));
        noDataNetworkLayout = v.findViewById(R.id.linearNoInternet);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
        // When no phone is saved, the fixed default string is used, and that string is then posted
        // to the server by every call below.
        userphone = sharedPreferences.getString("phone", "XXXXXX");


        // Loads the current request at once. onResume loads it again, so a newly created view
        // triggers two fetches.
        getMyRequest(userphone);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the raw text but the trimmed text is sent, so input made only of
                // spaces passes and an empty request is posted.
                if (!requestText.getText().toString().equals("")){
                    // sendRequest shows its own progress dialog
                    sendRequest(requestText.getText().toString().trim(),userphone);
                }else {
                    requestText.setError("Tafadhali jaza ombi lako");
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks before cancelling; only the dialog's positive button goes on to
                // cancellRequest.
                propDialog();
            }
        });

        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before confirming; only the dialog's positive button goes on to
                // confirmRequest.
                ConfirmReceived();
            }
        });





        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, so the cards are redrawn from the server
        // whenever it is shown again.
        getMyRequest(userphone);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. Without it, the receiver would stay
        // registered with the broadcast manager after the view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiverData);
        super.onDestroyView();
    }

    private BroadcastReceiver mMessageReceiverData = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
        }
    };


    /**
     * Fetches the open request for phone and redraws the cards. The reply is either the literal
     * no_request or JSON whose "data" array holds items with request, location and date strings.
     * For example, a reply with one such item becomes one CustomerRequest and then the success
     * state.
     */
    public void getMyRequest(final String phone){
        StringRequest request = new StringRequest(Request.Method.POST,
                velrivexStrings.MYREQUES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is replaced before parsing. If parsing then fails, the list is
                        // cleared and a toast is shown, and the view is left unchanged because
                        // assignview is never reached.
                        customerRequests = new ArrayList<>();
                        customerRequests.clear();
                        // The match is exact, so "no_request" followed by a newline is parsed as
                        // JSON, fails and ends in the toast.
                        if (response.equals("no_request")) {
                            assignview("empty");
                        } else {
                            try {
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("data");
                                // Every item needs all three keys. getString throws on a missing
                                // key, which stops the loop and jumps to the catch.
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    JSONObject customerObject = jsonArray.getJSONObject(x);

                                    String customerRequest = customerObject.getString("request");
                                    String reqLocation = customerObject.getString("location");
                                    String requestDate = customerObject.getString("date");

                                    CustomerRequest request_Customer = new CustomerRequest(customerRequest, reqLocation,requestDate);
                                    customerRequests.add(request_Customer);
                                }
                                assignview("success");
                            } catch (Exception e) {
                                e.printStackTrace();
                                customerRequests.clear();
                                Toast.makeText(getContext(), "Imeshindikana kusoma taarifa za ombi", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // onTick is empty, so this only waits two seconds before switching to the
                        // network state. A failed call shows the no-network layout only after that
                        // delay.
                        new CountDownTimer(2000, 1000) {
                            @Override
                            public void onTick(long l) {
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
                // Volley sends this map as form-encoded fields in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("phone",phone);
                return params;
            }
        };

        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, which is why they can touch views directly.
        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Posts the new request text with the phone. The reply uses the same format as getMyRequest,
     * so the cards redraw from whatever request list the server returns.
     */
    public void sendRequest(final String request,final String phone){

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Inatuma ombi");
        progressDialog.show();

        StringRequest requestSend = new StringRequest(Request.Method.POST,
                velrivexStrings.MAKEREQUEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customerRequests = new ArrayList<>();
                        customerRequests.clear();
                        // Dismissed before parsing, so the dialog closes on every outcome of a
                        // received reply, including the parse-failure toast.
                        progressDialog.dismiss();
                        if (response.equals("no_request")) {
                            assignview("empty");
                        } else {
                            try {
                                jsonObject = new JSONObject(response);

                                jsonArray = jsonObject.getJSONArray("data");
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    JSONObject customerObject = jsonArray.getJSONObject(x);

                                    String customerRequest = customerObject.getString("request");
                                    String reqLocation = customerObject.getString("location");
                                    String requestDate = customerObject.getString("date");

                                    CustomerRequest request_Customer = new CustomerRequest(customerRequest, reqLocation,requestDate);
                                    customerRequests.add(request_Customer);
                                }
                                assignview("success");
                            } catch (Exception e) {
                                e.printStackTrace();
                                customerRequests.clear();
                                Toast.makeText(getContext(), "Imeshindikana kusoma taarifa za ombi", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the dialog stays on screen through the two-second
                        // delay and closes together with the switch to the network state.
                        new CountDownTimer(2000, 1000) {
                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                progressDialog.dismiss();
                                assignview("network");
                            }
                        }.start();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramas = new HashMap<>();
                paramas.put("phone",phone);
                paramas.put("request",request);
                return paramas;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(requestSend);
    }


    /**
     * Confirms the open request as handled. The reply uses the same shape as getMyRequest, except
     * that each item gives the place under "locality".
     */
    public void confirmRequest(final String phone){
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Inasitisha ombi");
        progressDialog.show();
        StringRequest requestConfirm = new StringRequest(Request.Method.POST,
                velrivexStrings.CONFIRM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        customerRequests = new ArrayList<>();
                        customerRequests.clear();
                        if (response.equals("no_request")) {
                            assignview("empty");
                        } else {
                            try {
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("data");
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    JSONObject customerObject = jsonArray.getJSONObject(x);

                                    String customerRequest = customerObject.getString("request");
                                    // This endpoint names the place "locality", so an item that
                                    // only has "location" throws and ends the loop.
                                    String reqLocation = customerObject.getString("locality");
                                    String requestDate = customerObject.getString("date");

                                    CustomerRequest request_Customer = new CustomerRequest(customerRequest, reqLocation,requestDate);
                                    customerRequests.add(request_Customer);
                                }
                                assignview("success");
                            } catch (Exception e) {
                                // A parse failure is only printed: no toast is shown, and items
                                // parsed before the failure stay in the list. assignview is not
                                // called, so the cards keep their previous state.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new CountDownTimer(2000, 1000) {
                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                progressDialog.dismiss();
                                assignview("network");
                            }
                        }.start();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramas = new HashMap<>();
                paramas.put("phone",phone);
                return paramas;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(requestConfirm);
    }

    /**
     * Cancels the open request. Unlike sendRequest and confirmRequest it shows no progress dialog,
     * but its error path still waits two seconds before showing the network state.
     */
    public void cancellRequest(final String phone){
        StringRequest cancelRequest = new StringRequest(Request.Method.POST,
                velrivexStrings.CANCELL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customerRequests = new ArrayList<>();
                        customerRequests.clear();
                        if (response.equals("no_request")) {
                            assignview("empty");

                        } else {
                            try {
                                jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("data");
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    JSONObject customerObject = jsonArray.getJSONObject(x);

                                    String customerRequest = customerObject.getString("request");
                                    String reqLocation = customerObject.getString("location");
                                    String requestDate = customerObject.getString("date");

                                    CustomerRequest request_Customer = new CustomerRequest(customerRequest, reqLocation,requestDate);
                                    customerRequests.add(request_Customer);
                                }
                                assignview("success");
                            } catch (Exception e) {
                                // As in confirmRequest, a parse failure is only printed and leaves
                                // the cards unchanged.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new CountDownTimer(2000, 1000) {
                            @Override
                            public void onTick(long l) {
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
                Map<String, String> params = new HashMap<>();
                params.put("phone",phone);
                return params;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(cancelRequest);
    }




    /**
     * Shows a single tooltip on the start side of view, with white text on orange and an animated
     * arrow. A touch inside or outside it dismisses it. Because modal is false, the rest of the
     * screen stays usable while it is shown.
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
                .build().show();
    }


    public void assignview(String state){
        // Any other state string matches no case and changes nothing on screen.
        switch (state){
            case "empty":
                empty();
                break;
            case "network":
                network();
                break;
            case "success":
                success();
                break;
        }
    }

    /**
     * Reached from the "no_request" replies, each of which has just replaced the list with an
     * empty one. In those flows the green card shows and the other two hide. A non-empty list
     * would show the orange and confirm cards without updating the request text.
     */
    public void empty(){
        noDataNetworkLayout.setVisibility(View.GONE);
        if(customerRequests!=null){
            if(customerRequests.size()>0){
                greenCardView.setVisibility(View.GONE);
                orangeCardView.setVisibility(View.VISIBLE);
                confirmCardView.setVisibility(View.VISIBLE);
            }else{
                greenCardView.setVisibility(View.VISIBLE);
                orangeCardView.setVisibility(View.GONE);
                confirmCardView.setVisibility(View.GONE);
            }
        }else{
            greenCardView.setVisibility(View.VISIBLE);
            orangeCardView.setVisibility(View.GONE);
            confirmCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-network layout. Only when the list still holds entries from an earlier reply
     * does it also show the orange and confirm cards with the last entry's text. With a null or
     * empty list, the cards keep whatever visibility they had.
     */
    public void network(){
        noDataNetworkLayout.setVisibility(View.VISIBLE);
        if(customerRequests!=null){
            if(customerRequests.size()>0){
                greenCardView.setVisibility(View.GONE);
                orangeCardView.setVisibility(View.VISIBLE);
                confirmCardView.setVisibility(View.VISIBLE);
                String newDemand = "";
                // Each pass overwrites newDemand, so only the last entry is shown. With entries A
                // then B, the text is built from B alone.
                for(int x =0;x<customerRequests.size();x++){
                    CustomerRequest request = customerRequests.get(x);
                    newDemand = "Ombi: "+request.getRequest()+"\n"+"Eneo: "+request.getLocation()+"\n"+"Muda: "+request.getDate();
                }
                myRequest.setText(newDemand);
            }
        }
    }

    /**
     * A non-empty list shows the orange and confirm cards and fills the sent-request text with the
     * last entry.
     * An empty or null list shows the green card.
     */
    public void success(){
        noDataNetworkLayout.setVisibility(View.GONE);
        if(customerRequests!=null){
            if(customerRequests.size()>0){
                greenCardView.setVisibility(View.GONE);
                orangeCardView.setVisibility(View.VISIBLE);
                confirmCardView.setVisibility(View.VISIBLE);
                String newDemand = "";
                for(int x =0;x<customerRequests.size();x++){
                    CustomerRequest request = customerRequests.get(x);
                    // The text has three lines: the request after "Ombi: ", the location after
                    // "Eneo: " and the date after "Muda: ".
                    newDemand = "Ombi: "+request.getRequest()+"\n"+"Eneo: "+request.getLocation()+"\n"+"Muda: "+request.getDate();
                }
                myRequest.setText(newDemand);
            }else{
                greenCardView.setVisibility(View.VISIBLE);
                orangeCardView.setVisibility(View.GONE);
                confirmCardView.setVisibility(View.GONE);
            }
        }else{
            greenCardView.setVisibility(View.VISIBLE);
            orangeCardView.setVisibility(View.GONE);
            confirmCardView.setVisibility(View.GONE);
        }
    }



    /**
     * Builds the cancel confirmation dialog. The positive button calls cancellRequest with the
     * stored phone, and the negative button only dismisses the dialog.
     */
    public void propDialog(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        builder1.setMessage("Je, unataka kubatilisha ombi lako?");
        builder1.setPositiveButton( "Ndiyo", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                cancellRequest(userphone);
            }
        }).setNegativeButton("Hapana", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Builds the confirmation dialog for a handled request. The positive button calls
     * confirmRequest with the stored phone, and the negative button only dismisses the dialog.
     */
    public void ConfirmReceived(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        builder1.setMessage("Je, unathibitisha ombi lako limefanyiwa kazi?");
        builder1.setPositiveButton( "Ndiyo", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                confirmRequest(userphone);
            }
        }).setNegativeButton("Hapana", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
