/*
 * Fills in the PasswordAuthentication gate for managers. It supplies the login URL, the sign-in
 * and dashboard screens, and a type=manager parameter. It also supplies the manager Volley queue,
 * an animated loader, and red-titled dialogs for a refused PIN or a network failure. The base
 * class drives the keypad and the request and calls these methods back.
 */
package velrivex.landiis.co.tz.activities;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.httprequest.ManagerMySingleton;

import java.util.Map;

/**
 * PIN gate for a manager whose agent ID is already stored in loginPreference. The keypad takes
 * a 6-digit PIN, the manager login endpoint checks it against the stored ID, and on success the
 * returned details are saved again and the manager dashboard opens.
 */
public class ManagerPasswordAuthentication extends PasswordAuthentication {

    @Override
    protected String loginUrl() {
        return "https://portal.example/applogin";
    }

    @Override
    protected Class<?> signInActivity() {
        return ManagerAuthentications.class;
    }

    @Override
    protected Class<?> dashboardActivity() {
        return ManagerControllerActivity.class;
    }

    @Override
    protected void putExtraParams(Map<String, String> params) {
        // Sent alongside the id and password that the base class has already put in the form.
        params.put("type", "manager");
    }

    @Override
    protected void addToQueue(StringRequest request) {
        ManagerMySingleton.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected View loadingView() {
        // Reuses the base loading layout and only loads an animated image into it, so that layout
        // must contain a gifLoader view.
        View modifiedView = super.loadingView();
        ImageView gifImageView = (ImageView) modifiedView.findViewById(R.id.gifLoader);
        Glide.with(this).load(R.mipmap.newload).into(gifImageView);
        return modifiedView;
    }

    @Override
    protected void showDenied() {
        showDialog("Access denied!", "Wrong PIN \n" +
                "Sorry it seems you have typed an invalid PIN kindly check it well and retype again");
    }

    @Override
    protected void showNetworkProblem() {
        showDialog("Network problems!", "Sorry it seems you have an extreme slow internet access, " +
                "Please make sure its well configured then retry again.");
    }

    /**
     * Only the title is coloured red, by a span covering its whole length. The OK button just
     * closes the dialog. The base class has already reset the keypad, so it is ready for a new
     * PIN.
     */
    private void showDialog(String title, String message) {
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(title);
        ssbuilder.setSpan(fcsRed, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(this)
                .setTitle(ssbuilder)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }
}
