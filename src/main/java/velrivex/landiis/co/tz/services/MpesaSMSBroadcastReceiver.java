/*
 * Handles the system SMS_RECEIVED broadcast, joins the parts of a multi-part SMS into one body and
 * records the sender from the first part. It then sends a local "speedExceeded" broadcast carrying
 * the sender and body plus fixed strings for currentSpeed, latitude and longitude, and re-sends
 * the original intent through LocalBroadcastManager. Only from and message are filled here.
 */
package velrivex.landiis.co.tz.services;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

public class MpesaSMSBroadcastReceiver extends BroadcastReceiver {

    private Context mcontext;

    public static String MPESA ="+255000000000";

    public static String LANDIISCOLTD ="EXAMPLE COMPANY LTD";
    private static final String TAG = "SMSBroadcastReceiver";
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    String amount,name,from,message,code;
    public ProgressDialog progressDialog;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action is ignored.
        if (intent.getAction().equals(SMS_RECEIVED)) {
            Bundle dataBundle = intent.getExtras();
            if (dataBundle != null) {
                // "pdus" holds one byte array per part of the message.
                Object[] mypdu = (Object[]) dataBundle.get("pdus");
                final SmsMessage[] message = new SmsMessage[mypdu.length];

                for (int i = 0; i < mypdu.length; i++) {
                    message[i] = SmsMessage.createFromPdu((byte[]) mypdu[i]);
                }
                if (message.length > -1) {

                    // Parts are joined in arrival order, so parts "AB" and "CD" give body "ABCD".
                    StringBuilder body = new StringBuilder();
                    for (SmsMessage part : message) {
                        body.append(part.getMessageBody());
                    }
                    this.message = body.toString();
                    this.from = message[0].getOriginatingAddress();

                    speedExceedMessageToActivity(context);
                    // Local receivers registered for SMS_RECEIVED get the same intent and extras.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);



                }
            }
        }
    }

    private void speedExceedMessageToActivity(Context mContext){

        Intent intent = new Intent("speedExceeded");
        sendLocationBroadcast(mContext,intent);

    }

    /**
     * Reads from and message, which onReceive sets just before calling this.
     */
    private void sendLocationBroadcast(Context mContext,Intent intent) {


        String currentSpeed ="kjhkhkjgkj";
        String latitude ="OJJL";
        String longitude ="hgfhfhf";
        intent.putExtra("currentSpeed", currentSpeed);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("from", from);
        intent.putExtra("message", message);


        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);


    }
}
