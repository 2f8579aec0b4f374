/*
 * Shows a Google map of the user's own position and of nearby users returned by the server. A
 * local "latilong" broadcast supplies coordinates, which are reverse-geocoded into FULLNAME and
 * LOCALITY. uploadLocation then sends these with the stored name, phone and push token. The reply
 * is either "No_near_users" or a JSON data array whose entries become markers. The own-position
 * marker comes from the "latlong" preferences through refreshmap, which needs the myMap set in
 * onMapReady. The MapView is created in onCreateView and receives the host's lifecycle calls from
 * the overrides below.
 */
package velrivex.landiis.co.tz.gosokofragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileAppHomeBuyerMapsFragment extends Fragment implements OnMapReadyCallback {

    JSONObject jsonObject;
    JSONArray jsonArray;
    private View rootView;
    AlertDialog alertDialog;
    MapView mMapView;
    GoogleMap myMap;
    /**
     * Overwritten by each broadcast and used both for the upload and for the single marker on a
     * "No_near_users" reply; boxed so toString can build the request values.
     */
    Double LATITUDE = -6.832817901357612,LONGITUDE = 39.32582564199152;
    private LatLng place;
    /**
     * Reused for each nearby user's coordinates while their markers are drawn.
     */
    double lat = 39.0843868364378, longi = -6.897396487364837;
    String FULLNAME, LOCALITY, REGION;
    public View tollStripView;

    private LinearLayout internetStatus;
    private Snackbar snackbar;

    public MobileAppHomeBuyerMapsFragment() {
    }

    /**
     * Any exception inside, including a call to refreshmap before the map is ready, is swallowed
     * by the outer catch and stops the handler before the upload.
     */
    private BroadcastReceiver mMessageReceiverData = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                intent.getAction();
                // A missing extra gives 0.0 for that coordinate.
                LATITUDE = intent.getDoubleExtra("latitude", 0.0);
                LONGITUDE = intent.getDoubleExtra("longitude", 0.0);
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1); // Here 1 represent max location result to returned

                    // An empty result makes get(0) throw, and the outer catch then ends the
                    // handler. An IOException from the geocoder is caught below instead, and the
                    // handler carries on with the previous FULLNAME and LOCALITY.
                    String address = addresses.get(0).getAddressLine(0);
                    String country = addresses.get(0).getCountryName();
                    String counntrycode = addresses.get(0).getCountryCode();
                    String city = addresses.get(0).getAdminArea();
                    String zipCode = addresses.get(0).getPostalCode();
                    String District = addresses.get(0).getSubAdminArea();
                    String locality = addresses.get(0).getLocality();
                    String subthough = addresses.get(0).getSubThoroughfare();
                    // Null parts are joined as the text "null", because string concatenation
                    // converts them that way.
                    String fullAdrress = address + ", " + country;
                    fullAdrress = fullAdrress + ", " + counntrycode;
                    fullAdrress = fullAdrress + ", " + city;
                    fullAdrress = fullAdrress + ", " + zipCode;
                    fullAdrress = fullAdrress + ", " + District;
                    fullAdrress = fullAdrress + ", " + locality;
                    fullAdrress = fullAdrress + ", " + subthough;
                    Log.v("IGA", "Address" + fullAdrress);
                    FULLNAME = fullAdrress;
                    LOCALITY = addresses.get(0).getLocality();
                    // Falls back to the admin area when the locality is null or empty; the admin
                    // area can itself be null.
                    if(LOCALITY == null || LOCALITY.equals("")) {
                        LOCALITY = addresses.get(0).getAdminArea();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                SharedPreferences sharedPreferences = getContext().getSharedPreferences("Location", Context.MODE_PRIVATE);
                sharedPreferences.getString("location", null);
                sharedPreferences.getString("locationlocal", null);
                SharedPreferences preferences = getContext().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, Context.MODE_PRIVATE);
                String phone = preferences.getString("phone", "No Details");
                String name = preferences.getString("name", "No Details");
                  /* refreshing map*/

                refreshmap();
                SharedPreferences preferencestoken = getContext().getSharedPreferences("tokenPref", Context.MODE_PRIVATE);
                String token = preferencestoken.getString("token", "");
                // FULLNAME and LOCALITY come from the geocode above, or from an earlier broadcast
                // if this geocode failed with an IOException.
                uploadLocation(name,phone, FULLNAME, LATITUDE.toString(), LONGITUDE.toString(),token);


            } catch (Exception ex) {
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {


        try {

            // Registered before inflation and removed in onDestroyView.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiverData, new IntentFilter("latilong"));
            tollStripView = getActivity().findViewById(R.id.notificationIcon);
            rootView = inflater.inflate(R.layout.mobile_app_homebuyer_map_fragment, container, false);
            internetStatus = rootView.findViewById(R.id.internetStatus);
            // gets the MapView from the XML layout and creates it
            MapsInitializer.initialize(getActivity());
            mMapView = rootView.findViewById(R.id.map);
            // The MapView must get its creation state here and the later lifecycle calls from the
            // overrides below; getMapAsync calls onMapReady once the map exists.
            mMapView.onCreate(savedInstanceState);
            mMapView.getMapAsync(this);
            // When offline, the status strip is shown and a long snackbar offers the system
            // settings screen; the map still loads.
            if( !isNetworkAvailable()){
                internetStatus.setVisibility(View.VISIBLE);
                snackbar = Snackbar
                        .make(getActivity().findViewById(android.R.id.content), "No internet, But you can continue", Snackbar.LENGTH_LONG)
                        .setActionTextColor(getResources().getColor(R.color.textColor))
                        .setAction(Html.fromHtml("Go to settings"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                            }
                        });
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(12);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
                snackbar.show();
            }
            else{
                // When online, the strip keeps its layout visibility and only turns blue.
                internetStatus.setBackgroundColor((getResources().getColor(R.color.blue)));
            }


        } catch (InflateException e) {
            // Only InflateException is caught; rootView then keeps whatever it held, which is null
            // on first creation.
            Log.e("DatabaseHandler.java", "Inflate exception");
        }
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Any exception, such as one from a null mMapView, is logged instead of thrown.
            mMapView.onSaveInstanceState(outState);
        } catch (Exception ex) {
            Log.e("astope", ex.toString());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiverData);
        super.onDestroyView();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Until this runs myMap is null, so neither refreshmap nor uploadLocation can draw.
        myMap = googleMap;
        refreshmap();
    }


    public void refreshmap() {
        // Reads the own position as strings, defaulting to "0", so a missing entry places the
        // marker at 0,0; a stored non-numeric string makes Double.valueOf throw. This position can
        // differ from the broadcast coordinates held in LATITUDE and LONGITUDE.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("latlong", Context.MODE_PRIVATE);
        Double value_lat = Double.valueOf(sharedPreferences.getString("lat", "0"));
        Double value_long = Double.valueOf(sharedPreferences.getString("long", "0"));

        LatLng loc = new LatLng(value_lat,value_long);
       // Hue 120 gives a green marker. Earlier markers are not removed here; uploadLocation clears
       // the map before it draws.
       myMap.addMarker(new MarkerOptions()
               .position(loc)
               .title("Wewe")
                .icon(BitmapDescriptorFactory.defaultMarker(120)));
       // Jumps to the position, then animates to zoom level 20 at the same point.
       myMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
       myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(value_lat, value_long), 20f));


    }



    public void uploadLocation(String finalName,String finalPhone,String fullname,String latitude,String longitude,String token){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.BUYERUPDATEMAP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Exact match. The map is cleared and only a red (hue 0) marker at the broadcast
                // coordinates is drawn, without the own-position marker from refreshmap.
                if(response.equals("No_near_users")){
                    myMap.clear();
                    place = new LatLng(LATITUDE, LONGITUDE);
                    myMap.addMarker(new MarkerOptions()
                            .position(place)
                            .title("No body near your location")
                            .icon(BitmapDescriptorFactory.defaultMarker(0)));
                    return;
                }

                try{
                    // Cleared before parsing, so a malformed body leaves an empty map, or a
                    // partial one if an item fails midway.
                    myMap.clear();
                    jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject JO = jsonArray.getJSONObject(i);
                        lat = Double.valueOf(JO.getString("latitude"));
                        longi = Double.valueOf(JO.getString("longitude"));

                        place = new LatLng(lat, longi);
                        // An orange (hue 30) marker titled like "<phone>  <locality> " from that
                        // user's entry.
                        myMap.addMarker(new MarkerOptions()
                                .position(place)
                                .title(JO.getString("phone") + "  " + (JO.getString("locality")) + " ")
                                .icon(BitmapDescriptorFactory.defaultMarker(30)));

                    }
                    // Redraws the own-position marker that clear removed.
                    refreshmap();
                }
                catch (Exception e){
                    Log.e("ERROR",e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<String, String>();
                // The key is "username", but it carries the stored phone.
                parms.put("username", finalPhone);
                // A failed first geocode or an address with no locality and no admin area leaves
                // these null, which Volley refuses, so they go as "".
                parms.put("location", fullname == null ? "" : fullname);
                parms.put("latitude", latitude);
                parms.put("longitude", longitude);
                parms.put("locality", LOCALITY == null ? "" : LOCALITY);
                parms.put("token",token);


                return parms;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * True only when there is an active network that also reports itself as connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
