package velrivex.landiis.co.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Address;
import android.location.Geocoder;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.FrameLayout;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.activities.MainActivity;
import velrivex.landiis.co.tz.activities.MpesaMainActivity;
import velrivex.landiis.co.tz.activities.Scanpay;
import velrivex.landiis.co.tz.activities.Usernotifications;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter;
import velrivex.landiis.co.tz.goperalist.AppHomeMenuList;
import velrivex.landiis.co.tz.services.LocationAddress;
import velrivex.landiis.co.tz.services.MpesaSMSBroadcastReceiver;
import velrivex.landiis.co.tz.services.MyFirebaseMessagingService;
import velrivex.landiis.co.tz.services.USSDService;

/** System-started jobs: push messages, remote session kill, M-Pesa SMS/USSD capture. */
public class SystemTest extends AppHarness {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> local = new ArrayList<>();

    @Before
    public void freshBroadcasts() {
        // the support LocalBroadcastManager keeps its instance (and the last test's context) in a static
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** The home screen as a login leaves it. */
    private ControllerMain home() {
        app.getSharedPreferences("loginPrefeerencesData", 0).edit().putString("type", "not-default")
                .putString("country", "Tanzania").putString("region", "Dar es salaam")
                .putString("phone", "255712345678").putString("name", "asha").commit();
        return launch(ControllerMain.class);
    }

    private MyFirebaseMessagingService push() {
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private static RemoteMessage notificationMessage(String title, String body) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", body);
        return new RemoteMessage(b);
    }

    private void listen(String... actions) {
        for (String action : actions) {
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    local.add(intent);
                }
            }, new IntentFilter(action));
        }
    }

    private Intent heard(String action) {
        for (Intent i : local) {
            if (i.getAction().equals(action)) {
                return i;
            }
        }
        return null;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /** The first activity of that class started since the last look, or null. */
    private static Intent started(Activity from, Class<?> type) {
        for (Intent i = nextStarted(from); i != null; i = nextStarted(from)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    private Notification shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    private static String target(android.app.PendingIntent pending) {
        List<Intent> saved = java.util.Arrays.asList(shadowOf(pending).getSavedIntents());
        return saved.get(saved.size() - 1).getComponent().getClassName();
    }

    @Test
    public void dataMessageIsStoredCountedAndNotified() {
        ControllerMain home = home();
        listen("received_message");
        push().onMessageReceived(new RemoteMessage.Builder("x")
                .setData(Map.of("title", "Meter ready", "message", "Token 1234 for your meter")).build());
        advance(100);

        Cursor inbox = new DBManager(app).fetch();
        assertEquals(1, inbox.getCount());
        assertEquals("Meter ready", inbox.getString(inbox.getColumnIndex("title")));
        assertEquals("Token 1234 for your meter", inbox.getString(inbox.getColumnIndex("actions")));
        assertEquals("1", prefs("readNotification").getString("notify", null));
        assertEquals("1", prefs("readNotification").getString("menu", null));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent badge = null;
        for (Intent i : sent) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                badge = i;
            }
        }
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals("Meter ready", heard("received_message").getStringExtra("sender"));
        // the open home shows the new count at once
        assertEquals("1", ((TextView) home.findViewById(R.id.notificationText)).getText().toString());

        Notification n = shown();
        assertEquals(2131558400, R.raw.error);
        assertEquals(Uri.parse("android.resource://velrivex.landiis.co.tz/2131558400"), n.sound);
        assertEquals("Token 1234 for your meter", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(MainActivity.class.getName(), target(n.contentIntent));
        assertEquals(Usernotifications.class.getName(), target(n.actions[0].actionIntent));
        assertEquals(Usernotifications.class.getName(), target(n.actions[1].actionIntent));
    }

    @Test
    public void notificationMessageOpensItsDetail() {
        ControllerMain home = home();
        listen("custom-event-name", "notification");
        push().onMessageReceived(notificationMessage("Alert", "Your meter is ready"));
        advance(100);

        Cursor inbox = new DBManager(app).fetch();
        assertEquals("Alert", inbox.getString(inbox.getColumnIndex("title")));
        assertTrue(heard("custom-event-name").getStringExtra("message").startsWith("Alert#Your meter is ready#"));
        assertEquals("Your meter is ready", heard("notification").getStringExtra("body"));
        assertEquals("1", ((TextView) home.findViewById(R.id.notificationText)).getText().toString());

        // "Achieve" opens the detail screen of the message
        Notification n = shown();
        Intent achieve = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        String detail = screen(launch(achieve));
        assertTrue(detail, detail.contains("Alert") && detail.contains("Your meter is ready"));
    }

    @Test
    public void newTokenIsKeptForLogins() {
        push().onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", prefs("tokenPref").getString("token", ""));
    }

    @Test
    public void sessionExpiredPushResetsTheOpenHome() {
        ControllerMain home = home();
        push().onMessageReceived(notificationMessage("SESSION EXPIRED", "Please log in again"));
        advance(100);
        assertEquals("expired", prefs("GP_XT_RMV").getString("expired", null));

        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        expired.findViewById(R.id.understand).performClick();
        waitUntil("Choose opens", () -> {
            advance(1000);
            return started(home, Choose.class) != null;
        });
        assertNull(prefs("GP_XT_RMV").getString("expired", null));
    }

    @Test
    public void onlyTheSessionMarkersExpireAndAnEmptyPushIsDropped() {
        push().onMessageReceived(notificationMessage("Offer", "Half price today"));
        assertNull(prefs("GP_XT_RMV").getString("expired", null));
        push().onMessageReceived(new RemoteMessage.Builder("x").build());
        assertEquals(1, new DBManager(app).fetch().getCount());

        push().onMessageReceived(notificationMessage("Notice", "GP_XT_RMV"));
        assertEquals("expired", prefs("GP_XT_RMV").getString("expired", null));
    }

    /** SMS-DELIVER PDUs (7-bit text), one a part, as the radio hands them over. */
    private static Intent sms(String from, String... parts) throws Exception {
        Object[] pdus = new Object[parts.length];
        for (int p = 0; p < parts.length; p++) {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            pdu.write(0x00);
            pdu.write(0x04);
            pdu.write(from.length());
            pdu.write(0x91);
            for (int i = 0; i < from.length(); i += 2) {
                int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
                pdu.write((hi << 4) | (from.charAt(i) - '0'));
            }
            pdu.write(0x00);
            pdu.write(0x00);
            pdu.writeBytes(new byte[] {0x52, 0x10, 0x20, 0x01, 0x51, 0x00, 0x00});
            pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(parts[p]));
            pdus[p] = pdu.toByteArray();
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", pdus);
        intent.putExtra("format", "3gpp");
        return intent;
    }

    private static final String CONFIRMATION = "QK12AB34CD Confirmed. Tsh5,000.00 received from 255712345678 - ASHA MUSA"
            + " on 1/2/25 at 10:15 AM New M-PESA balance is Tsh20,000.00.";

    @Test
    public void mpesaSmsAndUssdReachTheMpesaScreenOnce() throws Exception {
        ControllerMain home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_refund, 0);
        MpesaMainActivity mpesa = launch(started(home, MpesaMainActivity.class));
        ListView stored = (ListView) mpesa.findViewById(R.id.mpesaList);

        new MpesaSMSBroadcastReceiver().onReceive(app, sms("255000000000", CONFIRMATION));
        advance(100);
        assertEquals("+255000000000: " + CONFIRMATION,
                ((TextView) mpesa.findViewById(R.id.lastCaptured)).getText().toString());
        assertEquals(1, stored.getAdapter().getCount());
        assertTrue(stored.getAdapter().getItem(0).toString(),
                stored.getAdapter().getItem(0).toString().startsWith("QK12AB34CD  TZS 5000.00\nASHA MUSA (255712345678)"));

        // the same confirmation again, now as a USSD reply: shown, not stored twice
        USSDService ussd = Robolectric.setupService(USSDService.class);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.phone");
        event.setClassName("android.app.AlertDialog");
        event.getText().add(CONFIRMATION);
        event.setSealed(true);
        ussd.onAccessibilityEvent(event);
        advance(100);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(ussd).getGlobalActionsPerformed());
        assertEquals("USSD: " + CONFIRMATION, ((TextView) mpesa.findViewById(R.id.lastCaptured)).getText().toString());
        assertEquals(1, stored.getAdapter().getCount());

        // a two-part SMS is stored whole, once
        new MpesaSMSBroadcastReceiver().onReceive(app, sms("255100100100",
                "TT55AA66BB Confirmed. Tsh40,000.00 received from ZAWADI MREMA", " 255754000222 on 7/4/25 at 9:05 AM."));
        advance(100);
        assertEquals(2, stored.getAdapter().getCount());
        assertEquals("TT55AA66BB  TZS 40000.00\nZAWADI MREMA (255754000222)\n7/4/25 9:05 AM", stored.getAdapter().getItem(0).toString());
    }

    @Test
    public void capturesThatAreNoConfirmationAreShownButNotStored() throws Exception {
        MpesaMainActivity mpesa = launch(MpesaMainActivity.class);
        new MpesaSMSBroadcastReceiver().onReceive(app, sms("255765000111", "Hello, see you at 5"));
        advance(100);
        assertEquals("+255765000111: Hello, see you at 5",
                ((TextView) mpesa.findViewById(R.id.lastCaptured)).getText().toString());
        assertEquals(0, ((ListView) mpesa.findViewById(R.id.mpesaList)).getAdapter().getCount());
    }

    /** The phone's key store, which the JVM lacks: keys made for an alias are kept under it. */
    public static final class AndroidKeyStore extends Provider {
        static final Map<String, SecretKey> KEYS = new HashMap<>();

        public AndroidKeyStore() {
            super("AndroidKeyStore", "1", "keys of the phone's key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected void engineInit(int keysize, SecureRandom random) { }
            @Override protected SecretKey engineGenerateKey() {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                KEYS.put(alias, new SecretKeySpec(key, "AES"));
                return KEYS.get(alias);
            }
        }

        public static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
        }
    }

    private static ShadowFingerprintManager finger(FingerprintManager fingers) {
        return Shadow.extract(fingers);
    }

    /** A cart of one item in the menu list of the open home, with its "pay" dialog open. */
    private FingerprintManager payWithFinger(ControllerMain home, boolean allowed) {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStore());
        }
        if (allowed) {
            shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        }
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        FingerprintManager fingers = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        finger(fingers).setIsHardwareDetected(true);
        finger(fingers).setDefaultFingerprints(1);
        prefs("pleaseChoosePref").edit().putString("noClick", "noClick").commit();

        AppHomeMenuAdapter menu = new AppHomeMenuAdapter(home, List.of(new AppHomeMenuList("3000", "Wali nyama",
                "Mlimani City, Dar es salaam", "Food", "mamalishe@mail.example", "Mama Lishe")));
        AppHomeMenuAdapter.MyViewHolder item = menu.onCreateViewHolder(new FrameLayout(home), 0);
        menu.onBindViewHolder(item, 0);
        item.thumbnail.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.payButton).performClick();
        advance(100);
        return fingers;
    }

    @Test
    public void recognisedFingerGoesOnToPay() {
        ControllerMain home = home();
        FingerprintManager fingers = payWithFinger(home, true);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.fingerprint).getVisibility());
        finger(fingers).authenticationSucceeds();
        advance(100);
        assertTrue(started(home, Scanpay.class) != null);
    }

    @Test
    public void unknownFingerOrNoPermissionDoesNotPay() {
        ControllerMain home = home();
        FingerprintManager fingers = payWithFinger(home, true);
        finger(fingers).authenticationFails();
        advance(100);
        assertNull(started(home, Scanpay.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutFingerprintPermissionOnlyThePinIsAsked() {
        ControllerMain home = home();
        payWithFinger(home, false);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.fingerprint).getVisibility());
        assertNull(started(home, Scanpay.class));
    }

    /** The geocoder of a phone that knows the address of one place. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        static List<Address> here = List.of();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            if (here == null) {
                throw new IOException("offline");
            }
            return here;
        }
    }

    @Test
    @Config(shadows = KnownPlace.class)
    public void positionBecomesTheStoredAddress() {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, "Sam Nujoma Road");
        a.setCountryName("Tanzania");
        a.setCountryCode("TZ");
        a.setAdminArea("Dar es Salaam");
        a.setPostalCode("14113");
        a.setSubAdminArea("Kinondoni");
        a.setLocality("Mlimani");
        a.setSubLocality("Ubungo");
        a.setSubThoroughfare("12");
        KnownPlace.here = List.of(a);
        LocationAddress.getAddressFromLocation(-6.77, 39.22, app);
        assertEquals("Sam Nujoma Road, Tanzania, TZ, Dar es Salaam, 14113, Kinondoni, Mlimani, 12",
                prefs("Location").getString("location", null));
        assertEquals("Mlimani Kinondoni Ubungo", prefs("Location").getString("locationlocal", null));
    }

    @Test
    @Config(shadows = KnownPlace.class)
    public void unknownPlaceOrOfflineGeocoderKeepsTheStoredAddress() {
        prefs("Location").edit().putString("location", "Dodoma").commit();
        KnownPlace.here = List.of();
        LocationAddress.getAddressFromLocation(0, 0, app);
        KnownPlace.here = null;
        LocationAddress.getAddressFromLocation(-6.77, 39.22, app);
        assertEquals("Dodoma", prefs("Location").getString("location", null));
    }
}
