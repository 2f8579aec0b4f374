/*
 * Exercises the staff side of the app with Robolectric: the operator and manager role splashes,
 * the keypad sign-in, the PIN gate, both dashboards, charging a customer's bill QR, the sales
 * lists, the duties inbox and the web portals. The keypad sign-in takes a six-digit agent ID
 * followed by a six-digit PIN in one run. Keypad screens are driven through their digit buttons,
 * and backend replies are awaited by stepping the clock until a new screen starts or a dialog
 * shows. Sign-in state lives in the loginPreference store, which every test starts empty and many
 * seed directly. StandInServer is started again after each test because some tests stop it to act
 * out a missing backend.
 */
package velrivex.landiis.co.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.robolectric.shadows.ShadowToast;
import velrivex.landiis.co.tz.activities.Administration;
import velrivex.landiis.co.tz.activities.ManagerMainActivity;
import velrivex.landiis.co.tz.activities.ManagerTransactions;
import velrivex.landiis.co.tz.activities.OperatorDuties;
import velrivex.landiis.co.tz.activities.OperatorMainActivity;
import velrivex.landiis.co.tz.activities.OperatorTransactions;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBSales;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.activities.Manager;
import velrivex.landiis.co.tz.activities.ManagerAuthentications;
import velrivex.landiis.co.tz.activities.ManagerControllerActivity;
import velrivex.landiis.co.tz.activities.ManagerLoadGif;
import velrivex.landiis.co.tz.activities.ManagerPasswordAuthentication;
import velrivex.landiis.co.tz.activities.OperatorAuthentications;
import velrivex.landiis.co.tz.activities.OperatorControllerActivity;
import velrivex.landiis.co.tz.activities.OperatorLoadGif;
import velrivex.landiis.co.tz.activities.OperatorPasswordAuthentication;

/** Operator and manager jobs: role splash, keypad sign-in, PIN gate, dashboards, scanning, sales, duties. */
public class StaffTest extends AppHarness {

    /**
     * Indexed by digit value, so DIGITS[3] is button3; press depends on this order.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /**
     * Clears the sign-in and scan-type stores so a value left by one test never routes the screens
     * of the next.
     */
    @Before
    public void clean() {
        prefs("loginPreference").edit().clear().commit();
        prefs("scanTypePref").edit().clear().commit();
    }

    @After
    public void backendBack() {
        StandInServer.start();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void press(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns each character into its index, so "12" presses button1 then button2. A
            // non-digit character falls outside the array and throws.
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gathers every text in the newest dialog's window. A missing or dismissed dialog gives an
        // empty string, so callers can use contains without a null check.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** Waits for the screen's login reply and its 1 s timer, then gives the screen it started. */
    private static Intent afterReply(Activity screen) {
        // A one-element array carries the result out of the lambda, whose captured locals must be
        // effectively final.
        final Intent[] next = new Intent[1];
        // Steps of 1 s cover the screens' 1 s timer after the reply. The wait ends on a started
        // screen, or on a dialog whose text has an exclamation mark, as Access denied! and Network
        // problems! do; in that case null is returned.
        waitUntil("the login reply", () -> {
            advance(1000);
            next[0] = nextStarted(screen);
            return next[0] != null || dialogText().contains("!");
        });
        return next[0];
    }

    @Test
    public void operatorSignsInWithKeypadThenPinGateOpensDashboard() {
        Choose choose = launch(Choose.class);
        choose.findViewById(R.id.chooseOperator).performClick();
        Activity splash = launch(nextStarted(choose));
        // The splash moves on after 3 s by starting the keypad.
        advance(3000);
        Intent keypad = nextStarted(splash);
        assertEquals(OperatorAuthentications.class.getName(), keypad.getComponent().getClassName());

        // One keypad is left before its reply; only the one still shown goes on.
        org.robolectric.android.controller.ActivityController<OperatorAuthentications> left =
                org.robolectric.Robolectric.buildActivity(OperatorAuthentications.class, keypad).setup();
        // The twelve digits are the agent ID 111111 followed by the PIN 123123, as the gate's
        // AGENT 111111 header and the later PIN entry show.
        press(left.get(), "111111123123");
        left.pause().stop();
        Activity signIn = launch(keypad);
        press(signIn, "111111123123");
        Intent gate = afterReply(signIn);
        assertEquals(OperatorPasswordAuthentication.class.getName(), gate.getComponent().getClassName());
        // The extra second gives the left keypad's reply time to act; the null then shows that a
        // stopped keypad starts nothing.
        advance(1000);
        assertNull(nextStarted(left.get()));
        // A successful keypad sign-in stores the agent's email from the reply.
        assertEquals("mamalishe@mail.example", prefs("loginPreference").getString("email", null));

        Activity pin = launch(gate);
        assertTrue(screen(pin).contains("AGENT 111111"));
        press(pin, "123123");
        Intent home = afterReply(pin);
        assertEquals(OperatorControllerActivity.class.getName(), home.getComponent().getClassName());
        // A home that is not finishing right after launch shows the dashboard accepted the stored
        // session.
        assertFalse(launch(home).isFinishing());
    }

    @Test
    public void returningOperatorSplashGoesToPinGate() {
        // A stored ID marks an operator who signed in before, so the splash goes to the PIN gate
        // instead of the keypad.
        prefs("loginPreference").edit().putString("ID", "111111").commit();
        Activity splash = launch(OperatorLoadGif.class);
        advance(3000);
        assertEquals(OperatorPasswordAuthentication.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void managerSignsInFromThePortalButton() {
        Manager portal = launch(Manager.class);
        portal.findViewById(R.id.floating).performClick();
        Activity splash = launch(nextStarted(portal));
        assertTrue(splash instanceof ManagerLoadGif);
        advance(3000);
        Intent keypad = nextStarted(splash);
        org.robolectric.android.controller.ActivityController<ManagerAuthentications> left =
                org.robolectric.Robolectric.buildActivity(ManagerAuthentications.class, keypad).setup();
        // Manager ID 222222 with PIN 456456, in the same twelve-digit form.
        press(left.get(), "222222456456");
        left.pause().stop();
        Activity signIn = launch(keypad);
        assertTrue(signIn instanceof ManagerAuthentications);
        press(signIn, "222222456456");
        Intent gate = afterReply(signIn);
        assertEquals(ManagerPasswordAuthentication.class.getName(), gate.getComponent().getClassName());
        advance(1000);
        assertNull(nextStarted(left.get()));

        Activity pin = launch(gate);
        press(pin, "456456");
        Intent home = afterReply(pin);
        assertEquals(ManagerControllerActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(launch(home).isFinishing());
    }

    @Test
    public void wrongPinIsDeniedOnKeypadAndGate() {
        Activity signIn = launch(OperatorAuthentications.class);
        // The right ID with a wrong PIN is refused with a dialog, and no ID is saved.
        press(signIn, "111111000000");
        assertNull(afterReply(signIn));
        assertTrue(dialogText().contains("Access denied!"));
        assertNull(prefs("loginPreference").getString("ID", null));

        Activity manager = launch(ManagerAuthentications.class);
        press(manager, "111111123123"); // an operator is no manager
        assertNull(afterReply(manager));
        assertTrue(dialogText().contains("Access denied!"));
        // After a refusal the keypad is back at its ID prompt.
        assertTrue(screen(manager).contains("ENTER AGENT ID"));

        // The gate takes the agent ID from the store, so one is seeded before a wrong PIN is
        // entered.
        prefs("loginPreference").edit().putString("ID", "111111").commit();
        Activity pin = launch(OperatorPasswordAuthentication.class);
        press(pin, "999999");
        assertNull(afterReply(pin));
        assertTrue(dialogText().contains("Access denied!"));
    }

    @Test
    public void signInOfflineShowsNetworkDialog() {
        // With the backend stopped no screen is started, and after 2 s more the newest dialog must
        // be the network one while the keypad is back at its ID prompt.
        StandInServer.stop();
        Activity signIn = launch(OperatorAuthentications.class);
        press(signIn, "111111123123");
        assertNull(afterReply(signIn));
        advance(2000);
        assertTrue(dialogText().contains("Network problems!"));
        assertTrue(screen(signIn).contains("ENTER AGENT ID"));
    }

    // ---------------------------------------------------------------- dashboards

    /** The five keys the keypad sign-in stores (its own test covers that step). */
    private static void signedIn(String id, String email) {
        // The email ties the session to a cafe; a test with another cafe's email sees an empty
        // sales list.
        prefs("loginPreference").edit().putString("ID", id).putString("email", email)
                .putString("password", "pinhash").putString("location", "Mlimani City")
                .putString("cafe", "Mama Lishe").commit();
    }

    private static void clickDialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // The cast to the support AlertDialog gives access to getButton. The 10 ms advance lets
        // work posted by the click run before the caller checks what was started.
        advance(10);
    }

    private static String started(Activity from) {
        Intent next = nextStarted(from);
        // getShortClassName drops the package, leaving .activities.Choose for Choose, and the
        // replace strips that prefix; null means nothing was started. Unlike ServicesTest.started,
        // this takes whichever screen comes next.
        return next == null ? null : next.getComponent().getShortClassName().replace(".activities.", "");
    }

    @Test
    public void operatorDashboardCardsDrawerBadgeAndLogout() {
        signedIn("111111", "mamalishe@mail.example");
        OperatorControllerActivity home = launch(OperatorControllerActivity.class);
        home.findViewById(R.id.scan).performClick();
        assertEquals("OperatorMainActivity", started(home));
        home.findViewById(R.id.sales).performClick();
        assertEquals("OperatorTransactions", started(home));
        home.findViewById(R.id.duties).performClick();
        assertEquals("OperatorDuties", started(home));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_scan, 0);
        assertEquals("OperatorMainActivity", started(home));
        assertEquals("scan", prefs("scanTypePref").getString("ACTION", null));

        prefs("readNotification").edit().putString("notify", "2").commit();
        // The badge picks up the unread count from readNotification on a timer, so 5 s of clock
        // lets it show the seeded 2.
        advance(5000);
        TextView badge = home.findViewById(R.id.notificationText);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        home.findViewById(R.id.notificationIcon).performClick();
        assertEquals("OperatorDuties", started(home));
        // Opening the duties from the badge resets the unread count to 0.
        assertEquals("0", prefs("readNotification").getString("notify", null));

        home.findViewById(R.id.logout).performClick();
        // Confirming logout returns to Choose and removes the stored ID.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Choose", started(home));
        assertNull(prefs("loginPreference").getString("ID", null));
    }

    @Test
    public void managerDashboardCardsAndMenuLogout() {
        signedIn("222222", "mamalishe@mail.example");
        ManagerControllerActivity home = launch(ManagerControllerActivity.class);
        home.findViewById(R.id.scan).performClick();
        assertEquals("ManagerMainActivity", started(home));
        home.findViewById(R.id.sales).performClick();
        assertEquals("ManagerTransactions", started(home));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_transaction, 0);
        assertEquals("ManagerTransactions", started(home));
        // The notification picture opens a dialog instead of a screen.
        home.findViewById(R.id.holdNotificationPic).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The manager logs out from the options menu instead of a button, and the stored email
        // goes as well.
        shadowOf(home).clickMenuItem(R.id.action_logout);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Choose", started(home));
        assertNull(prefs("loginPreference").getString("email", null));
    }

    // ---------------------------------------------------------------- charging a bill

    /** The text processBill puts in the customer's bill QR. */
    private static String bill(String phone, String name, String owner, String cafe, String time) {
        // The layout is the item string, then # and the display string, then = between the total,
        // owner email, cafe, phone, name and time. With items of 3000 and 700 the total is 3700.
        return "Wali nyama=3000 and Soda=700#Wali nyama:3000 and Soda:700=3700=" + owner + "=" + cafe
                + "=" + phone + "=" + name + "=" + time;
    }

    private static final String ASHA_BILL = bill("255712345678", "asha", "mamalishe@mail.example", "Mama Lishe",
            "2024:05:01:12:00:00");

    /**
     * Raw bytes and result points are left null; only the text is given to the scanners.
     */
    private static Result scanned(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    /**
     * The handler is passed apart from the activity because each scanner screen is its own ZXing
     * ResultHandler. Either a reply that replaces SCAN COMPLETED or one that closes the dialog
     * ends the wait.
     */
    private static String scanAndWait(Activity scanner, ZXingScannerView.ResultHandler handler, String text) {
        handler.handleResult(scanned(text));
        waitUntil("the charge reply", () -> !screen(scanner).contains("SCAN COMPLETED")
                || ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return screen(scanner);
    }

    @Test
    public void operatorChargesScannedBill() {
        signedIn("111111", "mamalishe@mail.example");
        OperatorControllerActivity home = launch(OperatorControllerActivity.class);
        home.findViewById(R.id.scan).performClick();
        OperatorMainActivity scanner = launch(nextStarted(home));
        String shown = scanAndWait(scanner, scanner, ASHA_BILL);
        assertTrue(shown, shown.contains("PHONE NUMBER: 255712345678"));
        assertTrue(shown, shown.contains("SERVICE PRICE: 3700"));
        // 96300 plus the 3700 bill gives 100000, the balance before the charge.
        assertTrue(shown, shown.contains("CURRENT BALANCE: 96300"));
        assertTrue(shown, shown.contains("SERVICE IN-CHARGE: MAMA LISHE"));
    }

    @Test
    public void managerChargesScannedBill() {
        signedIn("222222", "mamalishe@mail.example");
        ManagerControllerActivity home = launch(ManagerControllerActivity.class);
        home.findViewById(R.id.scan).performClick();
        ManagerMainActivity scanner = launch(nextStarted(home));
        String shown = scanAndWait(scanner, scanner, ASHA_BILL);
        assertTrue(shown, shown.contains("CURRENT BALANCE: 96300"));
        assertTrue(shown, shown.contains("BILL STATUS: PAID"));
    }

    @Test
    public void billRefusals() {
        signedIn("111111", "mamalishe@mail.example");
        OperatorMainActivity operator = launch(OperatorMainActivity.class);
        // The same bill addressed to another owner and cafe, so it does not match the operator's
        // cafe.
        String otherCafe = bill("255712345678", "asha", "dodomacafe@mail.example", "Dodoma Cafe", "2024:05:01:12:00:00");
        assertTrue(scanAndWait(operator, operator, otherCafe).contains("SORRY THIS BILL WAS NOT INTENDED TO YOU"));
        // With the # replaced by a space the bill has no split between items and display, and it
        // is refused as incomplete.
        assertTrue(scanAndWait(operator, operator, ASHA_BILL.replace("#", " "))
                .contains("SORRY IS BILL INFORMATION IS INCOMPLETE"));
        // A customer whose balance is below the 3700 bill.
        String poorJuma = bill("255700000002", "juma", "mamalishe@mail.example", "Mama Lishe", "2024:05:01:12:00:00");
        assertTrue(scanAndWait(operator, operator, poorJuma).contains("SORRY INSUFFICIENT BALANCE"));
        // Order matters: the valid bill is charged once here, and the very same text is then
        // refused as already used.
        assertTrue(scanAndWait(operator, operator, ASHA_BILL).contains("CURRENT BALANCE: 96300"));
        assertTrue(scanAndWait(operator, operator, ASHA_BILL).contains("SORRY QR-CODE ALREADY USED"));

        signedIn("222222", "mamalishe@mail.example");
        ManagerMainActivity manager = launch(ManagerMainActivity.class);
        // The manager screen refuses another cafe's bill with its own wording.
        assertTrue(scanAndWait(manager, manager, otherCafe).contains("SORRY THIS REQUEST IS NOT FROM YOUR CAFETERIA"));
    }

    // ---------------------------------------------------------------- sales lists

    /** Lets replies arrive and the screens' own 1 s timers run until the text shows. */
    private static void shows(Activity screen, String text) {
        waitUntil(text, () -> {
            advance(200);
            return screen(screen).contains(text);
        });
    }

    @Test
    public void salesListsFromBackendThenFromCacheOffline() {
        signedIn("111111", "mamalishe@mail.example");
        OperatorMainActivity scanner = launch(OperatorMainActivity.class);
        // A bill is charged first so the backend has one sale to list.
        scanAndWait(scanner, scanner, ASHA_BILL);

        Activity sales = launch(OperatorTransactions.class);
        // The operator list shows prices with two decimals; the manager list below shows them
        // without.
        shows(sales, "Price: 3700.00TZS");
        assertTrue(screen(sales).contains("Service: Wali nyama:3000 and Soda:700"));

        signedIn("222222", "mamalishe@mail.example");
        Activity all = launch(ManagerTransactions.class);
        shows(all, "PRICE: 3700TZS");

        // With the backend stopped, both lists must come from the local DBSales cache that the
        // online loads filled.
        StandInServer.stop();
        assertEquals(1, new DBSales(all).fetchSales().getCount()); // each online load replaced the cache
        Activity cached = launch(OperatorTransactions.class);
        shows(cached, "Price: 3700.00TZS");
        Activity cachedAll = launch(ManagerTransactions.class);
        shows(cachedAll, "PRICE: 3700TZS");
    }

    @Test
    public void salesListOfAnotherCafeIsRefused() {
        // An operator signed in under another cafe's email gets the empty-list message.
        signedIn("111111", "dodomacafe@mail.example");
        Activity sales = launch(OperatorTransactions.class);
        shows(sales, "No sales found yet.");
    }

    // ---------------------------------------------------------------- duties inbox

    @Test
    public void dutiesInboxRefreshesOnBroadcast() {
        signedIn("111111", "mamalishe@mail.example");
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // Duties are read from the local DBManager table; the first row is inserted before the
        // screen opens.
        db.insert("New menu", "Add Chai maziwa to the menu", "05/01/2024 09:00:00");
        Activity duties = launch(OperatorDuties.class);
        advance(100);
        assertTrue(screen(duties).contains("Add Chai maziwa to the menu"));

        db.insert("Clean up", "Wipe the tables before noon", "05/01/2024 10:00:00");
        // The screen is told to reload through the local broadcast custom-event-name after the
        // second row is inserted.
        LocalBroadcastManager.getInstance(duties).sendBroadcast(new Intent("custom-event-name"));
        advance(100);
        assertTrue(screen(duties).contains("Wipe the tables before noon"));
    }

    @Test
    public void emptyDutiesInboxShowsArrivingDuty() {
        signedIn("111111", "mamalishe@mail.example");
        Activity duties = launch(OperatorDuties.class);
        // The empty message gives way to the list once a duty is inserted and the broadcast is
        // sent.
        assertTrue(screen(duties).contains("No duties or notifications yet."));
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        db.insert("Stock", "Count the sodas", "05/01/2024 11:00:00");
        LocalBroadcastManager.getInstance(duties).sendBroadcast(new Intent("custom-event-name"));
        advance(100);
        assertTrue(screen(duties).contains("Count the sodas"));
        assertFalse(screen(duties).contains("No duties or notifications yet."));
    }

    // ---------------------------------------------------------------- web portals

    @Test
    public void portalsLoadTheirPageAndExitDialogGoesHome() {
        Activity admin = launch(Administration.class);
        assertEquals("https://admin-portal.example/login",
                shadowOf((WebView) admin.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Back on a portal opens an exit dialog whose neutral button returns to Choose.
        admin.onBackPressed();
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Choose", started(admin));

        // With the remembered role set, Manager loads its page; leaving through the exit dialog
        // clears that value.
        prefs("rememberoption").edit().putString("remberedPairValue", "manager").commit();
        Activity manager = launch(Manager.class);
        assertEquals("https://app-manager.example",
                shadowOf((WebView) manager.findViewById(R.id.web_view)).getLastLoadedUrl());
        manager.onBackPressed();
        assertTrue(dialogText().contains("Exit App"));
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Choose", started(manager));
        assertNull(prefs("rememberoption").getString("remberedPairValue", null));
    }

    @Test
    public void portalsOfflineGoBackToChoose() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network acts out having no connection. Neither portal loads a page, and
        // each shows a dialog whose ok button returns to Choose and clears the remembered role.
        shadowOf(cm).setActiveNetworkInfo(null);
        prefs("rememberoption").edit().putString("remberedPairValue", "management").commit();
        Activity admin = launch(Administration.class);
        assertNull(shadowOf((WebView) admin.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(dialogText().contains("No internet connection"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Choose", started(admin));
        assertNull(prefs("rememberoption").getString("remberedPairValue", null));

        Activity manager = launch(Manager.class);
        assertTrue(dialogText().contains("No internet connection"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Choose", started(manager));
    }

    @Test
    public void scanningOfflineOnlyWarns() {
        signedIn("111111", "mamalishe@mail.example");
        OperatorMainActivity scanner = launch(OperatorMainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline after the scanner has opened makes a scan raise only a toast, whose exact
        // text is compared, trailing space included.
        shadowOf(cm).setActiveNetworkInfo(null);
        scanner.handleResult(scanned(ASHA_BILL));
        assertEquals("Sorry no network can complete order ", ShadowToast.getTextOfLatestToast());
    }
}
