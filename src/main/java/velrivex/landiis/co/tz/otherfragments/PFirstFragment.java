package velrivex.landiis.co.tz.otherfragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.MySingleton;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * Password recovery step 1: the account's phone and email are checked by the server
 * (RESET_URL); a match keeps the phone for the next steps and moves the pager to step 2.
 */
public class PFirstFragment extends Fragment {
    /**
     * The phone whose details were verified; null until then. The later steps act on it.
     */
    public static String PHONE = null;
    private TextView message;
    private EditText phone, email;
    private Button verify;
    private ProgressBar progressBar;

    public PFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pfirst, container, false);
        message = (TextView) view.findViewById(R.id.resetInfo);
        phone = (EditText) view.findViewById(R.id.resetPhone);
        email = (EditText) view.findViewById(R.id.resetEmail);
        verify = (Button) view.findViewById(R.id.resetVerify);
        progressBar = (ProgressBar) view.findViewById(R.id.resetProgress);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typedPhone = phone.getText().toString().trim();
                String typedEmail = email.getText().toString().trim();
                if (!typedPhone.matches("[0-9]{12}")) {
                    showMessage("Type the phone with its country code, 12 digits", Color.RED);
                } else if (typedEmail.isEmpty()) {
                    showMessage("Type the email of your account", Color.RED);
                } else {
                    verifyDetails(typedPhone, typedEmail);
                }
            }
        });
        return view;
    }

    private void showMessage(String text, int color) {
        message.setText(text);
        message.setTextColor(color);
    }

    private void verifyDetails(final String typedPhone, final String typedEmail) {
        progressBar.setVisibility(View.VISIBLE);
        verify.setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.RESET_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        verify.setEnabled(true);
                        if (response.equals("verified")) {
                            PHONE = typedPhone;
                            showMessage("Details verified", Color.DKGRAY);
                            Intent intent = new Intent("resetPassword");
                            intent.putExtra("pageNumber", "1");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        } else {
                            showMessage("No account matches this phone and email", Color.RED);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        verify.setEnabled(true);
                        showMessage("Poor network connection, try again", Color.RED);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("phone", typedPhone);
                params.put("email", typedEmail);
                return params;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Implemented by the activity that hosts the recovery steps.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
