package velrivex.landiis.co.tz.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.android.volley.toolbox.StringRequest;

import velrivex.landiis.co.tz.R;

import java.util.Map;

/**
 * PIN gate for an operator whose agent ID is already stored in loginPreference. The keypad takes
 * a 6-digit PIN, the operator login endpoint checks it against the stored ID, and on success the
 * returned details are saved again and the operator dashboard opens.
 */
public class OperatorPasswordAuthentication extends PasswordAuthentication {
    private AlertDialog alertDialogLoading;

    @Override
    protected String loginUrl() {
        return "https://operator-login.example/applogin";
    }

    @Override
    protected Class<?> signInActivity() {
        return OperatorAuthentications.class;
    }

    @Override
    protected Class<?> dashboardActivity() {
        return OperatorControllerActivity.class;
    }

    @Override
    protected void putExtraParams(Map<String, String> params) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "tokenPref", Context.MODE_PRIVATE);
        params.put("token", prefs.getString("token", ""));
    }

    @Override
    protected void addToQueue(StringRequest request) {
        OperatorMySingleton.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void showDenied() {
        showOkDialog(R.layout.no_login_error);
    }

    @Override
    protected void showNetworkProblem() {
        showOkDialog(R.layout.no_internet_op);
    }

    private void showOkDialog(int layout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rowView = getLayoutInflater().inflate(layout, null);
        builder.setView(rowView);
        alertDialogLoading = builder.create();
        alertDialogLoading.setCancelable(false);
        ((Button) rowView.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogLoading.dismiss();
            }
        });
        alertDialogLoading.show();
    }
}
