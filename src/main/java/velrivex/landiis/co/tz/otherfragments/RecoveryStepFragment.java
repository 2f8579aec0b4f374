package velrivex.landiis.co.tz.otherfragments;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.httprequest.MySingleton;

import java.util.Map;

/**
 * What the password recovery steps share: each posts its step to the server, and an accepted reply
 * moves PasswordMainActivity's pager on through the "resetPassword" broadcast.
 */
public abstract class RecoveryStepFragment extends Fragment {
    TextView message;
    Button button;
    ProgressBar progressBar;

    void showMessage(String text, int color) {
        message.setText(text);
        message.setTextColor(color);
    }

    /** Whether the server's reply accepts the step. */
    abstract boolean accepts(String response);

    /** Runs on an accepted reply, before the pager moves on. */
    abstract void onAccepted();

    /** Posts the step; an accepted reply moves the pager to nextPage, any other shows refused. */
    void send(String url, final Map<String, String> params, final String nextPage, final String refused) {
        progressBar.setVisibility(View.VISIBLE);
        button.setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        button.setEnabled(true);
                        if (accepts(response)) {
                            onAccepted();
                            Intent intent = new Intent("resetPassword");
                            intent.putExtra("pageNumber", nextPage);
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        } else {
                            showMessage(refused, Color.RED);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        button.setEnabled(true);
                        showMessage("Poor network connection, try again", Color.RED);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
}
