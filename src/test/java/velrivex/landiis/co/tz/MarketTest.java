/*
 * Drives the seller side of the market app under Robolectric: the registration and login screens,
 * then the seller home activity with its tabbed manager fragment, drawer actions, local broadcasts
 * and preference-triggered behaviour. Before every test, fresh() empties the preference files the
 * app reads and seeds two entries, so no session or flag carries over between tests. Helpers seed
 * a logged-in seller (seller, home), find started activities and tab pages, read text from windows
 * and dialogs, and simulate going offline or touching a view. Backend-bound steps wait on stored
 * preferences or on-screen text through waitUntil, often advancing the clock inside the condition
 * so queued main-thread work runs between checks. One test stops standin.StandInServer and
 * restarts it in a finally block, so later tests find it running again.
 */
package velrivex.landiis.co.tz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeManagerFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeSellerNotificationsFragment;
import velrivex.landiis.co.tz.mobileselleractivities.Mobilecontrollermain;
import velrivex.landiis.co.tz.mobileselleractivities.Mobilelogin;
import velrivex.landiis.co.tz.mobileselleractivities.Mobileregistration;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

/** Market seller jobs: sign-up, login, the seller home and its tabs, logout, share, exit, resets, badge. */
public class MarketTest extends AppHarness {

    /**
     * Every preference helper goes through this application context, so the tests and the app
     * under test read and write the same preference files.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Mode 0 is MODE_PRIVATE; the tests treat the username and bname keys of this file as the sign
     * that a session was stored.
     */
    static SharedPreferences lp() {
        return app().getSharedPreferences(velrivexStrings.LOGIN_PREFFERENCE, 0);
    }

    @Before
    public void fresh() {
        // SEARCH_TYPE is static and outlives each test's activities, so it is reset here to keep
        // one test's search mode out of the next.
        MobileAppHomeManagerFragment.SEARCH_TYPE = 0;
        for (String p : new String[]{velrivexStrings.LOGIN_PREFFERENCE, "readNotification", "GP_XT_RMV",
                "InfodialogPref", velrivexStrings.LOCK_PHONE, "updatelocation"}) {
            // commit() writes synchronously, so every file is empty before the test launches any
            // activity.
            app().getSharedPreferences(p, 0).edit().clear().commit();
        }
        // These two entries are written back after the clear, so each test starts with them
        // present rather than absent.
        app().getSharedPreferences("updatelocation", 0).edit().putString("isgiven", "given").commit();
        app().getSharedPreferences("InfodialogPref", 0).edit().putString("dialog2", "dialog2").commit();
    }

    /** What the market login stores for seeded seller Neema (its own test: sellerLogsIn). */
    static void seller() {
        // Writes the keys that sellerLogsIn later asserts after a real login, so home() can open
        // the seller home without going through the login screen; password_size is stored as its
        // own int, separate from the password string.
        lp().edit().putString("username", "0712000001").putString("bname", "Neema Shop")
                .putString("fname", "Neema").putString("sname", "Mushi").putString("location", "Kariakoo")
                .putString("region", "Kariakoo").putString("name", "Neema Shop").putString("phone", "0712000001")
                .putString("password", "x").putInt("password_size", 7).commit();
    }

    /** The next started activity of the given class (skipping others), or null. */
    static Intent started(Class<?> type) {
        Intent i;
        // Each getNextStartedActivity call removes one intent from Robolectric's queue, so intents
        // for other classes ahead of the match are consumed and lost, and a second call for the
        // same class will not see the first match again.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The component check skips implicit intents such as a share chooser, which carry no
            // component.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        // Null once the queue is drained without a match.
        return null;
    }

    /** Selects the manager fragment's tab n and returns the page of the given class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(FragmentActivity a, int n, Class<T> type) {
        TabLayout tabs = a.findViewById(R.id.managerTabs);
        tabs.getTabAt(n).select();
        // Advancing 100 ms lets the pager attach the newly selected page before the search below.
        advance(100);
        for (Fragment host : a.getSupportFragmentManager().getFragments()) {
            // Pages live in the child fragment manager of a top-level fragment, so each host's
            // children are searched; the first match wins, and passing Fragment.class only
            // switches tabs.
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return (T) f;
                }
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Texts of every window, popups (tooltips) included. */
    static String windows() {
        StringBuilder out = new StringBuilder();
        // getWindowViews is not public API, so it is called by reflection; it also returns popup
        // windows, which an activity's decor view does not contain.
        List<View> views = ReflectionHelpers.callInstanceMethod(WindowManagerGlobal.getInstance(), "getWindowViews");
        for (View v : views) {
            out.append(texts(v));
        }
        return out.toString();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the ConnectivityManager reports no connection; nothing in
        // the test undoes this, so callers use it only after their online checks.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the row showing the text in the latest dialog's list. */
    static void pick(String text) {
        // Each row is built through the adapter's getView rather than taken from laid-out
        // children, so rows that would sit off screen can still be matched.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.serviceListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                View option = row.findViewById(R.id.linearOption);
                (option != null ? option : row.findViewById(R.id.linearOptionRegion)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static Mobilecontrollermain home() {
        seller();
        Mobilecontrollermain home = launch(Mobilecontrollermain.class);
        // The 500 ms advance lets the home screen's first posted work run before the test touches
        // it.
        advance(500);
        return home;
    }

    @Test
    public void sellerRegisters() {
        Mobileregistration reg = launch(Mobileregistration.class);
        reg.findViewById(R.id.chooseCountry).performClick();
        pick("Tanzania");
        reg.findViewById(R.id.chooseRegion).performClick();
        pick("Dodoma");
        type(reg, R.id.phoneInput, "0755000003");
        type(reg, R.id.password, "duka789");
        type(reg, R.id.password2, "duka789");
        type(reg, R.id.inputFirst, "Zawadi");
        type(reg, R.id.inputSecond, "Juma");
        type(reg, R.id.business_name, "Zawadi Store");
        type(reg, R.id.businesplace, "Majengo");
        ((CheckBox) reg.findViewById(R.id.termsAccept)).setChecked(true);
        reg.findViewById(R.id.verifyButton).performClick();
        // The stored username shows the backend accepted the sign-up; the extra 3500 ms of clock
        // then lets timed work after storing finish before the started-activity check.
        waitUntil("stored account", () -> lp().getString("username", null) != null);
        advance(3500);
        assertNotNull(started(Mobilecontrollermain.class));
        assertEquals("Zawadi Store", lp().getString("bname", null));
        assertEquals("Dodoma", lp().getString("region", null));
        assertEquals("Zawadi Store", lp().getString("name", null));
        // bdate is asserted as a fixed value, although the form never receives a date.
        assertEquals("1-8-1993", lp().getString("bdate", null));
    }

    @Test
    public void registrationRefusals() {
        Mobileregistration reg = launch(Mobileregistration.class);
        // An empty form is submitted first; the country label's text shows that validation stops
        // at the missing country.
        reg.findViewById(R.id.verifyButton).performClick();
        assertEquals("Chagua mchi", ((TextView) reg.findViewById(R.id.country)).getText().toString());

        reg.findViewById(R.id.chooseCountry).performClick();
        pick("Tanzania");
        reg.findViewById(R.id.chooseRegion).performClick();
        pick("Dar es salaam");
        // Reuses the seeded seller's phone number, so the backend refuses the account as already
        // in use.
        type(reg, R.id.phoneInput, "0712000001");
        type(reg, R.id.password, "other1");
        type(reg, R.id.password2, "other1");
        type(reg, R.id.inputFirst, "Neema");
        type(reg, R.id.inputSecond, "Mushi");
        type(reg, R.id.business_name, "Neema Shop");
        type(reg, R.id.businesplace, "Kariakoo");
        ((CheckBox) reg.findViewById(R.id.termsAccept)).setChecked(true);
        reg.findViewById(R.id.verifyButton).performClick();
        waitUntil("account taken", () -> {
            // The clock advances inside the condition so the reply's main-thread handling runs
            // between polls.
            advance(1000);
            return screen(reg).contains("Samahani hii akaunti inatumika!");
        });
        // A refused registration must leave the login preferences empty.
        assertNull(lp().getString("username", null));

        offline();
        reg.findViewById(R.id.verifyButton).performClick();
        // The offline message is on screen right after the click, with no waiting, so the
        // connectivity check happens before any request.
        assertTrue(screen(reg).contains("HAUNA MTANDAO"));
    }

    @Test
    public void sellerLogsIn() {
        Mobilelogin login = launch(Mobilelogin.class);
        type(login, R.id.phone, "0712000001");
        type(login, R.id.password, "soko123");
        login.findViewById(R.id.loginButton).performClick();
        // bname is the signal here, since it is among the values the login stores.
        waitUntil("stored login", () -> lp().getString("bname", null) != null);
        advance(3500);
        assertNotNull(started(Mobilecontrollermain.class));
        assertEquals("Neema Shop", lp().getString("name", null));
        assertEquals("Kariakoo", lp().getString("region", null));
        assertEquals("0712000001", lp().getString("phone", null));
        // "soko123" has 7 characters, matching password_size 7; seller() stores the same value.
        assertEquals(7, lp().getInt("password_size", 0));
    }

    @Test
    public void loginRefusals() {
        Mobilelogin login = launch(Mobilelogin.class);
        login.findViewById(R.id.loginButton).performClick();
        // Empty fields are refused synchronously, with no clock advance needed.
        assertTrue(screen(login).contains("Tafadhali jaza namba au barua pepe..."));

        type(login, R.id.phone, "0712000001");
        type(login, R.id.password, "wrong99");
        login.findViewById(R.id.loginButton).performClick();
        waitUntil("refusal", () -> {
            advance(1000);
            return screen(login).contains("Taarifa zako hazikulingana!");
        });
        assertNull(lp().getString("username", null));

        offline();
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(screen(login).contains("HAUNA MTANDAO"));
    }

    @Test
    public void sellerSeesOwnProducts() {
        Mobilecontrollermain home = home();
        waitUntil("own products", () -> screen(home).contains("Wali maharange"));
        assertTrue(screen(home).contains("Juisi ya embe"));
        // Tab 4 with Fragment.class only switches pages; the wait below checks that the offered
        // list shows the same product.
        tab(home, 4, Fragment.class);
        waitUntil("offered products", () -> screen(home).contains("Wali maharange"));
    }

    @Test
    public void sellerAddsProduct() {
        Mobilecontrollermain home = home();
        tab(home, 2, Fragment.class);
        type(home, R.id.jina, "Kanga ya pwani");
        type(home, R.id.bei, "12000");
        type(home, R.id.maelezo, "Kanga mpya");
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(2);
        advance(100);
        home.findViewById(R.id.tunza).performClick();
        waitUntil("saved", () -> {
            advance(500);
            // The name field emptying is the sign that the first save finished.
            return ((EditText) home.findViewById(R.id.jina)).getText().length() == 0;
        });
        type(home, R.id.jina, "Kitenge");
        type(home, R.id.bei, "9000");
        type(home, R.id.maelezo, "Kitenge kipya");
        home.findViewById(R.id.tunza).performClick();
        TextView saving = home.findViewById(R.id.tunza);
        // The second save is only watched until the button shows its in-progress label, then the
        // test leaves the tab while that save is pending.
        waitUntil("the reply", () -> saving.getText().toString().equals("Inatunza..."));
        tab(home, 0, Fragment.class);
        advance(3000);
        // A fresh activity reloads the list, so the first product must come back from the backend.
        Mobilecontrollermain again = launch(Mobilecontrollermain.class);
        tab(again, 0, Fragment.class);
        waitUntil("listed back", () -> screen(again).contains("Kanga ya pwani"));
    }

    /** A push stored a count, a menu change and local notifications: badge, menu/cafe sync, inbox hide and delete. */
    @Test
    public void badgeMenuSyncAndNotifications() {
        velrivex.landiis.co.tz.databasepackage.DBManager inbox = new velrivex.landiis.co.tz.databasepackage.DBManager(app());
        // Rows are inserted before launch with rising timestamps, so the last one is the newest.
        inbox.insert("UMEONGEZA BIDHAA", "Soda imeongezwa", "12/17/2026 10:00:00");
        inbox.insert("BIDHAA MPYA", "Chai imeongezwa", "12/17/2026 11:00:00");
        inbox.insert("OMBI JIPYA", "Mteja anaomba viatu", "12/17/2026 12:00:00");
        Mobilecontrollermain home = home();
        // Written after launch: the badge count and the menu flag are picked up from preferences
        // while the home screen runs.
        app().getSharedPreferences("readNotification", 0).edit().putString("notify", "3").putString("menu", "1").commit();
        TextView badge = home.findViewById(R.id.notificationText);
        waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        // The menu flag going back to "0" shows the sync ran; fetchCafe then holds at least two
        // rows.
        waitUntil("menu sync", () -> "0".equals(app().getSharedPreferences("readNotification", 0).getString("menu", null)));
        assertTrue(new velrivex.landiis.co.tz.databasepackage.DBManager(app()).fetchCafe().getCount() >= 2);

        home.findViewById(R.id.notificationIcon).performClick();
        advance(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper)
                instanceof MobileAppHomeSellerNotificationsFragment);
        // Opening the notifications page resets the stored count to "0".
        assertEquals("0", app().getSharedPreferences("readNotification", 0).getString("notify", null));
        assertTrue(laidTexts(home).contains("Soda imeongezwa"));

        // newest first: hide the middle row, then delete the last one (its bind-time index is gone)
        for (String[] act : new String[][]{{"Chai imeongezwa", "hide"}, {"Soda imeongezwa", "delete"}}) {
            View row = CustomerHomeTest.find(home.getWindow().getDecorView(), act[0]);
            while (row.getId() != R.id.linearNotificationHolder) row = (View) row.getParent();
            row.performLongClick();
            CustomerHomeTest.dialogView().findViewById(act[1].equals("hide") ? R.id.linearHide : R.id.linearDelete).performClick();
            advance(500);
            // Laying out again rebinds the list after each hide or delete.
            laidTexts(home);
        }
        home.findViewById(R.id.notificationIcon).performClick(); // back home: a new one in place of this one
        assertNotNull(started(Mobilecontrollermain.class));
        assertTrue(home.isFinishing());
        // home() seeds the seller again and opens a new home activity, where the inbox is read
        // anew.
        Mobilecontrollermain again = home();
        again.findViewById(R.id.notificationIcon).performClick();
        advance(500);
        String shown = laidTexts(again);
        // Passing the shown text as the message prints it if the check fails.
        assertTrue(shown, shown.contains("Mteja anaomba viatu") && !shown.contains("Chai imeongezwa") && !shown.contains("Soda imeongezwa"));
    }

    static String laidTexts(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measuring and laying out the decor at 1080x1920 makes lists create their rows before the
        // text is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return screen(a);
    }

    /** Nothing found: a seller without messages sees the empty threads row; the backend down shows the no-network row. */
    @Test
    public void nothingFoundAndBackendDown() {
        Mobilecontrollermain home = home();
        Fragment threads = tab(home, 5, velrivex.landiis.co.tz.gosokofragment.MobileAppHomeWebThreadsFragment.class);
        // The laidTexts call is there for its layout side effect on each poll; its result is never
        // null.
        waitUntil("empty threads", () -> laidTexts(home) != null && texts(threads.getView()).contains("No conversations yet"));
        standin.StandInServer.stop();
        // Clearing this static list means the offered tab has nothing cached and must ask the
        // stopped server.
        velrivex.landiis.co.tz.gosokofragment.MobileAppHomeMyOfferedmyFragment.menuListData = null;
        try {
            Mobilecontrollermain again = launch(Mobilecontrollermain.class);
            Fragment mine = tab(again, 0, velrivex.landiis.co.tz.gosokofragment.MobileAppHomeMyServicesFragment.class);
            waitUntil("no network row", () -> {
                advance(1000);
                return mine.getView().findViewById(R.id.linearNoInternet).getVisibility() == View.VISIBLE;
            });

            // Offered products, with nothing loaded yet in this run: the spinner stops after the error.
            Fragment offered = tab(again, 4, velrivex.landiis.co.tz.gosokofragment.MobileAppHomeMyOfferedmyFragment.class);
            long errors = System.currentTimeMillis() + 1000;
            // Waits one second of real time, not the Robolectric clock, so the background request
            // failures can arrive.
            waitUntil("the errors", () -> System.currentTimeMillis() > errors);
            advance(2500);
            // The refresh spinner must have stopped after the errors.
            assertFalse(((android.support.v4.widget.SwipeRefreshLayout) offered.getView().findViewById(R.id.swipe_container)).isRefreshing());
        } finally {
            standin.StandInServer.start();
        }
    }

    @Test
    public void pushTooltip() {
        Mobilecontrollermain home = home();
        Intent push = new Intent("notification").putExtra("title", "UMEONGEZA BIDHAA");
        // A local broadcast with action "notification" and a title; the resulting message appears
        // in a popup, so windows() is read rather than the activity screen.
        LocalBroadcastManager.getInstance(home).sendBroadcast(push);
        advance(500);
        assertTrue(windows().contains("Umeongeza bidhaa sokoni"));
    }

    @Test
    public void sellerLogsOut() {
        Mobilecontrollermain home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.logoutMe).performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the logout.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("logged out", () -> {
            advance(1000);
            // Both the cleared username and the launch of Choose are needed before logout counts
            // as done.
            return lp().getString("username", null) == null && started(Choose.class) != null;
        });
        assertNull(lp().getString("bname", null));
    }

    @Test
    public void sessionExpiredResets() {
        Mobilecontrollermain home = home();
        // Setting the expired flag while the home screen runs makes the expiry dialog appear.
        app().getSharedPreferences("GP_XT_RMV", 0).edit().putString("expired", "yes").commit();
        waitUntil("expiry dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog expired = ShadowDialog.getLatestDialog();
        expired.findViewById(R.id.understand).performClick();
        waitUntil("reset", () -> {
            advance(1000);
            return started(Choose.class) != null;
        });
        assertNull(lp().getString("phone", null));
        // The reset also removes the expired flag itself.
        assertNull(app().getSharedPreferences("GP_XT_RMV", 0).getString("expired", null));
    }

    @Test
    public void shareExitAndSearch() {
        Mobilecontrollermain home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item's listener as a tap would.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("VelriVex"));

        // The search box opens its screen on touch, not on click, so a real touch event is sent.
        touch(home.findViewById(R.id.search_view));
        assertNotNull(started(velrivexSearch()));

        // Back on the home screen asks for confirmation instead of closing it.
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Click Yes to Exit"));
    }

    /** A finger down on the view (search boxes open their search screen on touch). */
    static void touch(View v) {
        // Layout first so the view has a size and a window position to aim at.
        v.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.getRootView().layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The event goes through the root, so the normal dispatch reaches the view; for a view at
        // (0, 200) sized 1080x120 the point is (540, 260). Only ACTION_DOWN is sent, with no
        // matching up event.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
    }

    static Class<?> velrivexSearch() {
        return velrivex.landiis.co.tz.activities.SearchActivity.class;
    }
}
