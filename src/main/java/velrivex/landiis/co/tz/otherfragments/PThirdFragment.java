/*
 * onCreateView binds the shared message, button and progress bar fields of RecoveryStepFragment,
 * and the click handler runs its checks in order, so only the first failing rule is shown. Only
 * when every check passes does it call send, whose reply is judged by accepts and followed by
 * onAccepted. The step relies on the static VERIFIED_PHONE that step 2 sets.
 */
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
 * Password recovery step 3: a new password, typed twice under ChangePin's rules, is sent to the
 * server (UPDATE_PASS) for the verified account; success moves the pager to the last step.
 */
public class PThirdFragment extends RecoveryStepFragment {
    private EditText firstPass, secondPass;

    public PThirdFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pthird, container, false);
        // These inherited fields must be set here, because showMessage and send use them directly.
        message = (TextView) view.findViewById(R.id.newPassInfo);
        firstPass = (EditText) view.findViewById(R.id.resetFirstPass);
        secondPass = (EditText) view.findViewById(R.id.resetSecondPass);
        button = (Button) view.findViewById(R.id.resetChange);
        progressBar = (ProgressBar) view.findViewById(R.id.resetChangeProgress);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed, unlike the other steps, so spaces count towards the length and must
                // match in both fields.
                String first = firstPass.getText().toString();
                // Example with a verified phone: "12345" stops at the length rule, and "123456"
                // passes it but is refused as the default.
                if (PSecondFragment.VERIFIED_PHONE == null) {
                    showMessage("Answer the security questions first", Color.RED);
                } else if (first.length() < 6) {
                    showMessage("PASSWORD IS TOO SHOT", Color.RED);
                } else if (first.equals("123456")) {
                    showMessage("PASSWORD CAN'T BE DEFAULT", Color.RED);
                } else if (!first.equals(secondPass.getText().toString())) {
                    showMessage("PASSWORD MISMATCH", Color.RED);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", PSecondFragment.VERIFIED_PHONE);
                    params.put("password", first);
                    params.put("location", "");
                    // "3" is the page number broadcast to move the pager once the reply is
                    // accepted.
                    send(velrivexStrings.UPDATE_PASS, params, "3", "Your password was not changed, try again");
                }
            }
        });
        return view;
    }

    @Override
    boolean accepts(String response) {
        // A substring test, so any reply that contains "success" anywhere, such as "update
        // success", counts as accepted.
        return response.contains("success");
    }

    @Override
    void onAccepted() {
        // Clears both fields before the broadcast moves the pager on.
        firstPass.setText("");
        secondPass.setText("");
        showMessage("Password changed", Color.DKGRAY);
    }

    /**
     * Implemented by the activity that hosts the recovery steps.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
