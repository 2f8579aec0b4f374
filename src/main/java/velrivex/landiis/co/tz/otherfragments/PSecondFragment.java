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
 * Password recovery step 2: the answers to the two security questions given at registration are
 * checked by the server (REPORT_USER) for the phone verified in step 1; a match moves the pager to
 * step 3.
 */
public class PSecondFragment extends RecoveryStepFragment {
    /**
     * The phone whose answers were accepted; step 3 changes only this account's password.
     */
    public static String VERIFIED_PHONE = null;
    private EditText firstAnswer, secondAnswer;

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
        button = (Button) view.findViewById(R.id.answersVerify);
        progressBar = (ProgressBar) view.findViewById(R.id.answersProgress);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = firstAnswer.getText().toString().trim();
                String second = secondAnswer.getText().toString().trim();
                if (PFirstFragment.PHONE == null) {
                    showMessage("Verify your phone and email first", Color.RED);
                } else if (first.isEmpty() || second.isEmpty()) {
                    showMessage("Answer both questions", Color.RED);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", PFirstFragment.PHONE);
                    params.put("first_ans", first);
                    params.put("second_ans", second);
                    send(velrivexStrings.REPORT_USER, params, "2", "The answers do not match your account");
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
        VERIFIED_PHONE = PFirstFragment.PHONE;
        showMessage("Answers accepted", Color.DKGRAY);
    }

    /**
     * Implemented by the activity that hosts the recovery steps.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
