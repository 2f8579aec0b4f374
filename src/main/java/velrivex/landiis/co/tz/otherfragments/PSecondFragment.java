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
 * Password recovery step 2: the answers to the two security questions given at registration are
 * checked by the server (REPORT_USER) for the phone verified in step 1; a match moves the pager to
 * step 3.
 */
public class PSecondFragment extends Fragment {
    /**
     * The phone whose answers were accepted; step 3 changes only this account's password.
     */
    public static String VERIFIED_PHONE = null;
    private TextView message;
    private EditText firstAnswer, secondAnswer;
    private Button verify;
    private ProgressBar progressBar;

    public PSecondFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_psecond, container, false);
        message = (TextView) view.findViewById(R.id.answersInfo);
        firstAnswer = (EditText) view.findViewById(R.id.resetFirstAnswer);
        secondAnswer = (EditText) view.findViewById(R.id.resetSecondAnswer);
        verify = (Button) view.findViewById(R.id.answersVerify);
        progressBar = (ProgressBar) view.findViewById(R.id.answersProgress);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = firstAnswer.getText().toString().trim();
                String second = secondAnswer.getText().toString().trim();
                if (PFirstFragment.PHONE == null) {
                    showMessage("Verify your phone and email first", Color.RED);
                } else if (first.isEmpty() || second.isEmpty()) {
                    showMessage("Answer both questions", Color.RED);
                } else {
                    verifyAnswers(PFirstFragment.PHONE, first, second);
                }
            }
        });
        return view;
    }

    private void showMessage(String text, int color) {
        message.setText(text);
        message.setTextColor(color);
    }

    private void verifyAnswers(final String phone, final String first, final String second) {
        progressBar.setVisibility(View.VISIBLE);
        verify.setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, velrivexStrings.REPORT_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        verify.setEnabled(true);
                        if (response.equals("verified")) {
                            VERIFIED_PHONE = phone;
                            showMessage("Answers accepted", Color.DKGRAY);
                            Intent intent = new Intent("resetPassword");
                            intent.putExtra("pageNumber", "2");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        } else {
                            showMessage("The answers do not match your account", Color.RED);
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
                params.put("phone", phone);
                params.put("first_ans", first);
                params.put("second_ans", second);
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
