package velrivex.landiis.co.tz.otherfragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import velrivex.landiis.co.tz.R;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * Password recovery step 1: the account's phone and email are checked by the server
 * (RESET_URL); a match keeps the phone for the next steps and moves the pager to step 2.
 */
public class PFirstFragment extends RecoveryStepFragment {
    /**
     * The phone whose details were verified; null until then. The later steps act on it.
     */
    public static String PHONE = null;
    private EditText phone, email;
    private String typedPhone;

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
        button = (Button) view.findViewById(R.id.resetVerify);
        progressBar = (ProgressBar) view.findViewById(R.id.resetProgress);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typedPhone = phone.getText().toString().trim();
                String typedEmail = email.getText().toString().trim();
                if (!typedPhone.matches("[0-9]{12}")) {
                    showMessage("Type the phone with its country code, 12 digits", Color.RED);
                } else if (typedEmail.isEmpty()) {
                    showMessage("Type the email of your account", Color.RED);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", typedPhone);
                    params.put("email", typedEmail);
                    send(velrivexStrings.RESET_URL, params, "1", "No account matches this phone and email");
                }
            }
        });
        return view;
    }

    @Override
    boolean accepts(String response) {
        return response.equals("verified");
    }

    @Override
    void onAccepted() {
        PHONE = typedPhone;
        showMessage("Details verified", Color.DKGRAY);
    }

    /**
     * Implemented by the activity that hosts the recovery steps.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
