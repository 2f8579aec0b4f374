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
 * Password recovery step 3: a new password, typed twice under ChangePin's rules, is sent to the
 * server (UPDATE_PASS) for the verified account; success moves the pager to the last step.
 */
public class PThirdFragment extends Fragment {
    private TextView message;
    private EditText firstPass, secondPass;
    private Button change;
    private ProgressBar progressBar;

    public PThirdFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pthird, container, false);
        message = (TextView) view.findViewById(R.id.newPassInfo);
        firstPass = (EditText) view.findViewById(R.id.resetFirstPass);
        secondPass = (EditText) view.findViewById(R.id.resetSecondPass);
        change = (Button) view.findViewById(R.id.resetChange);
        progressBar = (ProgressBar) view.findViewById(R.id.resetChangeProgress);

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = firstPass.getText().toString();
                if (PSecondFragment.VERIFIED_PHONE == null) {
                    showMessage("Answer the security questions first", Color.RED);
                } else if (first.length() < 6) {
                    showMessage("PASSWORD IS TOO SHOT", Color.RED);
                } else if (first.equals("123456")) {
                    showMessage("PASSWORD CAN'T BE DEFAULT", Color.RED);
                } else if (!first.equals(secondPass.getText().toString())) {
                    showMessage("PASSWORD MISMATCH", Color.RED);
                } else {
                    updatePassword(PSecondFragment.VERIFIED_PHONE, first);
                }
            }
        });
        return view;
    }

    private void showMessage(String text, int color) {
        message.setText(text);
        message.setTextColor(color);
    }

    private void updatePassword(final String phone, final String password) {
        progressBar.setVisibility(View.VISIBLE);
        change.setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.UPDATE_PASS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        change.setEnabled(true);
                        if (response.contains("success")) {
                            firstPass.setText("");
                            secondPass.setText("");
                            showMessage("Password changed", Color.DKGRAY);
                            Intent intent = new Intent("resetPassword");
                            intent.putExtra("pageNumber", "3");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        } else {
                            showMessage("Your password was not changed, try again", Color.RED);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        change.setEnabled(true);
                        showMessage("Poor network connection, try again", Color.RED);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("password", password);
                params.put("location", "");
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
