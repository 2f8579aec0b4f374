/*
 * Accessibility service that watches the phone app's windows for USSD replies, takes their text,
 * presses Back to close the dialog and broadcasts the text locally under "USSDATA".
 * onServiceConnected limits events to window state and content changes from com.android.phone.
 * onAccessibilityEvent keeps only alert dialogs or non-empty TextView updates before extracting
 * the text.
 */
package velrivex.landiis.co.tz.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class USSDService extends AccessibilityService {
    public static String TAG = "dds";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        List<CharSequence> eventText = null;
        Log.e(TAG, "onAccessibilityEvent");

        AccessibilityNodeInfo nodeInfo = event.getSource();
        // Window changes count only for classes whose name contains "AlertDialog"; content changes
        // count only when the source node is a TextView with non-empty text.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && !String.valueOf(event.getClassName()).contains("AlertDialog")) return;

         if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                 && (nodeInfo == null
                 || !nodeInfo.getClassName().equals("android.widget.TextView"))) return;

         if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                 && (TextUtils.isEmpty(nodeInfo.getText()))) return;

        // For a dialog the event's own text list is used; for a TextView change only the node's
        // text is used, so processUSSDText sees one entry.
        eventText = (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) ?
                event.getText() : Collections.singletonList(nodeInfo.getText());

        String text = processUSSDText(eventText);
        if(TextUtils.isEmpty(text)) return;

        // Back is pressed only once text is found, closing the phone app's dialog before the text
        // is broadcast.
        performGlobalAction(GLOBAL_ACTION_BACK);

        speedExceedMessageToActivity(getApplicationContext(), text);

        Log.e(TAG, text);
    }

    // Returns the first text entry, or null when there is none.
    private String processUSSDText(List<CharSequence> eventText) {
        Iterator<CharSequence> it = eventText.iterator();
        if (it.hasNext()) {
            return String.valueOf(it.next());
        }
        return null;
    }

    @Override
    public void onInterrupt() {}

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        Log.d(TAG, "onServiceConnected");
        info.flags = AccessibilityServiceInfo.DEFAULT;
        info.packageNames = new String[]{"com.android.phone"};
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;

        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        setServiceInfo(info);
    }

    /**
     * Sends action "USSDATA" with the text in an extra of the same name, delivered within this
     * process only.
     */
    private void speedExceedMessageToActivity(Context c, String text) {
        Intent intent = new Intent("USSDATA");
        sendLocationBroadcast(c, intent, text);
    }

    private void sendLocationBroadcast(Context c, Intent intent, String text) {
        intent.putExtra("USSDATA", text);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }
}
