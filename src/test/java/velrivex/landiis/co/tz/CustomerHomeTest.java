/*
 * Exercises the customer home activity, ControllerMain, under Robolectric. Each test seeds shared
 * preferences, local databases or files, then launches the home on the tab chosen beforehand
 * through the static AppHomeManagerFragment.SEARCH_TYPE. It drives views, dialogs, broadcasts and
 * location fixes, then checks the next started intent, stored preferences or the texts on screen.
 * The @Before step writes a signed-in session and marks the welcome tip and location prompt as
 * answered. The helpers find a visible text in a view tree, click its nearest clickable ancestor,
 * and force a fixed layout so that list rows exist. They also run the region pick that reopens the
 * home with cafes listed.
 */
package velrivex.landiis.co.tz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.activities.SearchActivity;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.goperafragments.AppHomeManagerFragment;
import velrivex.landiis.co.tz.goperafragments.AppHomeMenuFragment;

/** The customer home (ControllerMain) and its tabs, search, logout and reset. */
public class CustomerHomeTest extends AppHarness {

    /**
     * Robolectric's application context; every preferences file and database helper here is opened
     * through it, so tests and activities share the same storage.
     */
    static Context app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Opens a private preferences file by name; names must match what the app reads exactly
     * (including the spelling "loginPrefeerencesData"), or seeding silently writes to an unrelated
     * file.
     */
    static SharedPreferences prefs(String name) { return app().getSharedPreferences(name, Context.MODE_PRIVATE); }

    /** What Simplelogin writes for asha (255712345678 / 654321); tips and location prompt answered. */
    @Before
    public void signIn() {
        // Writes the session the home expects from a sign-in: phone, stored password value, name,
        // balance, country, regions and a PIN length of 6; commit() writes synchronously so the
        // values are present before any activity launches.
        prefs("loginPrefeerencesData").edit().putString("phone", "255712345678")
                .putString("password", "c3a5d5e3db1f84500ea96e43e1d80fe1").putString("name", "asha")
                .putString("balance", "100000").putString("country", "Tanzania").putString("region", "Dar es salaam")
                .putString("sregion", "Dar es salaam").putString("type", "not-default").putInt("password_size", 6).commit();
        // A stored "dialog2" means the welcome tip was answered; welcomeTipShowsUntilAnswered
        // clears this file to make the tip appear.
        prefs("InfodialogPref").edit().putString("dialog2", "dialog2").commit();
        // "given" means the location prompt was answered; gpsOffAsksOnceForTheLocationSettings
        // clears it to see the prompt.
        prefs("updatelocation").edit().putString("isgiven", "given").commit();
        // The tab the next home opens on; the tests below set 1 for services, 2 for the inbox and
        // 3 for the log before launching, so it is reset here for each test.
        AppHomeManagerFragment.SEARCH_TYPE = 0;
        AppHomeMenuFragment.isSelected = false;
    }

    // ------------------------------------------------------------------ helpers of this class

    static View find(View root, String text) {
        // Depth-first search: a node matches only if it is itself visible, is a TextView and its
        // text equals the target exactly, so "Chai" does not match "Chai maziwa" and case matters.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Children are searched in index order and the first hit is returned, so with duplicate
        // texts the earliest in the tree wins; a miss everywhere gives null.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the shown text. */
    static void tap(View root, String text) {
        // The failure message lists every text on screen, which shows what was there instead.
        // After the find, the loop climbs parents until one has a click listener, since rows
        // usually put the listener on a container rather than on the label.
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in\n" + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Gives the click's follow-up work, such as showing a dialog, 100 ms of harness time to
        // run before the caller reads the screen.
        advance(100);
    }

    static View dialogView() {
        // Robolectric's most recent dialog; the test fails here if the preceding step opened none.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    /**
     * Robolectric does not lay views out by itself, and list views create rows only when laid out,
     * so the decor is measured and laid out at an exact 1080x1920 before texts are read.
     */
    static void relayout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }

    static void waitFor(Activity a, String text) {
        // Each poll lays the screen out again first, so rows bound after asynchronous data arrives
        // become visible to find.
        waitUntil(text, () -> { relayout(a); return find(a.getWindow().getDecorView(), text) != null; });
    }

    static Intent drawer(ControllerMain home, int id) {
        // Fires the drawer item by id as a tap would, then returns the next started intent; that
        // is null when the item shows a fragment or dialog instead, as for the cafe and market
        // items.
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        advance(100);
        return nextStarted(home);
    }

    /** Services tab: pick the region, let the sync chain reach the backend and reopen the home. */
    static ControllerMain homeWithCafes(String region) {
        // Tab 1 is the services tab, which shows the "Choose region" button used next.
        AppHomeManagerFragment.SEARCH_TYPE = 1;
        ControllerMain home = launch(ControllerMain.class);
        tap(home.getWindow().getDecorView(), "Choose region");
        // The region list is in a dialog; the region is picked by its visible label.
        tap(dialogView(), region);
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll moves 1 s on and checks for a started activity; the sync chain takes several
        // steps before it reopens the home, so a single advance may not reach it.
        waitUntil("the home reopened", () -> { advance(1000); return (next[0] = nextStarted(home)) != null; });
        // The reopened home is launched from that intent and laid out so its cafe rows bind.
        ControllerMain again = launch(next[0]);
        relayout(again);
        return again;
    }

    // ------------------------------------------------------------------ drawer, header, search box

    @Test
    public void drawerOpensEachScreenAndHeaderNamesTheUser() {
        ControllerMain home = launch(ControllerMain.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer header shows the name seeded in the login preferences.
        assertEquals("asha", ((TextView) nav.getHeaderView(0).findViewById(R.id.profile_name)).getText().toString());
        // ids and screens are parallel arrays: item i must start the activity named screens[i], so
        // adding a drawer item means adding to both at the same index.
        int[] ids = {R.id.nav_camera, R.id.nav_gallery, R.id.nav_transfer, R.id.nav_slideshow, R.id.nav_refund,
                R.id.nav_send, R.id.nav_pay, R.id.nav_terms, R.id.nav_settings, R.id.asked, R.id.nav_budget, R.id.nav_change};
        String[] screens = {"Profile", "Transactions", "Transfer", "Viewbalance", "MpesaMainActivity", "PetrolJob",
                "Numberloadpay", "Condition", "Settings", "Faq", "Viewbudgeting", "ChangePin"};
        for (int i = 0; i < ids.length; i++) {
            Intent started = drawer(home, ids[i]);
            // The regex strips everything up to the last dot, so a component such as
            // ".activities.Profile" compares as "Profile" whatever its package.
            assertEquals(screens[i], started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // Share starts a chooser rather than a named activity.
        assertEquals(Intent.ACTION_CHOOSER, drawer(home, R.id.nav_share).getAction());

        // The cafe item swaps the fragment in the main container instead of starting an activity,
        // so its returned intent is ignored.
        drawer(home, R.id.cafe);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper)
                instanceof velrivex.landiis.co.tz.goperafragments.AppHomeServicesFragment);

        // the market: terms first (must be ticked), then the market prompt
        drawer(home, R.id.nav_mobile);
        // Accept is pressed before the box is ticked; nothing starting proves the tick is
        // required.
        dialogView().findViewById(R.id.yesAccept).performClick();
        assertNull(nextStarted(home));
        ((android.widget.CheckBox) dialogView().findViewById(R.id.acceptBox)).setChecked(true);
        // With the box ticked, accept closes the terms dialog; after 100 ms the market prompt is
        // the latest dialog, and its own yesAccept button opens the buyer market home.
        dialogView().findViewById(R.id.yesAccept).performClick();
        advance(100);
        dialogView().findViewById(R.id.yesAccept).performClick();
        assertEquals("velrivex.landiis.co.tz.mobileselleractivities.Mobilebuyercontrollermain",
                nextStarted(home).getComponent().getClassName());

        // The search box is a launcher for SearchActivity, not an input on this screen.
        home.findViewById(R.id.editSearch).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ tabs: region, cafes, menu grid

    @Test
    public void regionPickListsItsCafesAndACafeShowsItsMenuGrid() {
        ControllerMain home = homeWithCafes("Dodoma");
        // Only cafes of the picked region are listed: the Dodoma cafe is there and the Dar es
        // salaam cafe is not.
        assertTrue(screen(home).contains("Dodoma Cafe"));
        assertFalse(screen(home).contains("Mama Lishe"));
        // Tapping a cafe starts a fresh home for that cafe's menu; it is launched from the started
        // intent.
        tap(home.getWindow().getDecorView(), "Dodoma Cafe");
        ControllerMain menu = launch(nextStarted(home));
        // The menu loads asynchronously, so the test polls for one of its items before reading the
        // screen.
        waitFor(menu, "Ugali nyama");
        String shown = screen(menu);
        // Passing shown as the message prints the whole screen text when the check fails.
        assertTrue(shown, shown.contains("Juice") && shown.contains("Chai rangi"));
        assertFalse(shown, shown.contains("Wali nyama"));

        // A refresh, and the home left before its next step: online the 2 s wait before the cafe
        // list; offline the 2 s no-internet notice, and the cafe list's failed reply.
        refreshAndLeave(0);
        // Stopping the backend server makes every request fail; the finally block restarts it even
        // if an assertion throws, so later tests still have a backend.
        standin.StandInServer.stop();
        try {
            // Offline, one home is left before any 2 s step runs and another after two of them,
            // covering both points named above.
            refreshAndLeave(0);
            refreshAndLeave(2);
        } finally {
            standin.StandInServer.start();
        }
    }

    /** Refreshes the menu page, runs the given number of its 2 s waits, and leaves it. */
    private static void refreshAndLeave(int waits) {
        // Tab 0 is the menu tab, whose fragment has refreshPage.
        AppHomeManagerFragment.SEARCH_TYPE = 0;
        // Built with buildActivity().setup() rather than launch so the test keeps the controller
        // and can pause, stop and destroy the activity itself.
        org.robolectric.android.controller.ActivityController<ControllerMain> left =
                org.robolectric.Robolectric.buildActivity(ControllerMain.class).setup();
        // The activity's first fragment hosts the tabs as child fragments; only
        // AppHomeMenuFragment children are refreshed, each with the Dodoma region.
        for (android.support.v4.app.Fragment f : left.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof AppHomeMenuFragment) ((AppHomeMenuFragment) f).refreshPage("Dodoma");
        }
        for (int i = 0; i < waits; i++) {
            // The reply arrives from the network on another thread, so the test waits 1 s of
            // wall-clock time before moving the harness on.
            long replies = System.currentTimeMillis() + 1000;
            waitUntil("the reply", () -> System.currentTimeMillis() > replies);
            // Then 2 s of harness time runs one of the page's 2 s delayed steps; waits=2 repeats
            // this twice.
            advance(2000);
        }
        // With waits=0 the page is left right after the reply and before any delayed step.
        if (waits == 0) {
            long replies = System.currentTimeMillis() + 1000;
            waitUntil("the reply", () -> System.currentTimeMillis() > replies);
        } else {
            // With waits above 0 only a short real pause is taken, so the final reply is still
            // queued when the activity goes.
            try {
                Thread.sleep(500); // the last reply waits in the queue
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The home is torn down while steps may still be pending; the 2.5 s advance then runs them
        // against the destroyed home, and the test fails if any of them throws.
        left.pause().stop().destroy();
        advance(2500);
    }

    @Test
    public void emptyTabsSayWhatIsMissingAndTheLogTabListsTheLog() {
        ControllerMain home = launch(ControllerMain.class);
        // A fresh store with no menu and no services shows both placeholder texts on the home.
        assertTrue(screen(home).contains("No menu to show. Please select a service first"));
        assertTrue(screen(home).contains("No services found. Please choose your region"));
        // Tab 3 is the activity log; with no log rows it shows "No activity yet".
        AppHomeManagerFragment.SEARCH_TYPE = 3;
        ControllerMain logs = launch(ControllerMain.class);
        relayout(logs);
        assertTrue(screen(logs).contains("No activity yet"));
        // One log row is inserted and a new home is launched to read the log again, which must
        // list the row's title.
        new velrivex.landiis.co.tz.databasepackage.DBLogs(app()).insertLogs("ACCOUNT ACCESS",
                "You successfully logged into your account", "Thu Dec 17 10:00:00 EAT 2026");
        ControllerMain again = launch(ControllerMain.class);
        relayout(again);
        assertTrue(screen(again).contains("ACCOUNT ACCESS"));
    }

    @Test
    public void offlineServicesTabWarnsAndKeepsTheCachedCafes() {
        // Loads the Dar es salaam cafes while online so they are stored before the network goes.
        homeWithCafes("Dar es salaam");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHomeManagerFragment.SEARCH_TYPE = 1;
        ControllerMain home = launch(ControllerMain.class);
        relayout(home);
        // Offline, the stored cafe is still listed and the no-internet notice is shown alongside
        // it.
        assertTrue(screen(home).contains("Mama Lishe"));
        assertTrue(screen(home).contains("No internet, But you can continue"));
    }

    // ------------------------------------------------------------------ cart with the budget, paying it

    static ControllerMain menuOf(String cafe) {
        // Goes through the region pick, opens the named cafe, and waits for "Chapati" as the sign
        // that the menu rows are bound.
        ControllerMain home = homeWithCafes("Dar es salaam");
        tap(home.getWindow().getDecorView(), cafe);
        ControllerMain menu = launch(nextStarted(home));
        waitFor(menu, "Chapati");
        return menu;
    }

    @Test
    public void cartKeepsTheDailyBudgetAndPaysBehindThePin() {
        // The budget plan: 5,000 a day out of 50,000 invested; without this file the cart offers
        // enrolment instead.
        prefs("BUDGETING").edit().putInt("amountPerday", 5000).putInt("amountInvested", 50000).commit();
        ControllerMain menu = menuOf("Mama Lishe");
        // Adding the first item opens the cart dialog at 3,000.
        tap(menu.getWindow().getDecorView(), "Wali nyama");
        assertEquals("TOTAL 3,000.00TZS", ((TextView) dialogView().findViewById(R.id.total)).getText().toString());
        // addmore closes the cart so another item can be picked.
        dialogView().findViewById(R.id.addmore).performClick();

        // 3000 + 2500 passes the 5000 a day: the extension is asked; granted, the item goes in
        tap(menu.getWindow().getDecorView(), "Chips mayai");
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("cant not exceed your budget"));
        // The positive button grants the extension but does not add the item, so it is tapped
        // again after.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        tap(menu.getWindow().getDecorView(), "Chips mayai");
        // 3,000 + 2,500 = 5,500, formatted with a thousands separator, two decimals and the
        // currency suffix.
        assertEquals("TOTAL 5,500.00TZS", ((TextView) dialogView().findViewById(R.id.total)).getText().toString());

        // Paying opens the PIN dialog.
        dialogView().findViewById(R.id.payButton).performClick();
        advance(100);
        EditText pin = dialogView().findViewById(R.id.passwordConfirm);
        // The PIN is checked as the text changes, with no submit button, so the hint reads "WRONG
        // PIN" straight after setText.
        pin.setText("111111");
        assertEquals("WRONG PIN", ((TextView) dialogView().findViewById(R.id.hintInformation)).getText().toString());
        // A wrong PIN starts nothing and leaves both cart rows in place.
        assertNull(nextStarted(menu));
        velrivex.landiis.co.tz.databasepackage.DatabaseHandlerCartlist cart = new velrivex.landiis.co.tz.databasepackage.DatabaseHandlerCartlist(app());
        assertEquals(2, cart.countRecords()); // a wrong PIN keeps the cart
        // The correct six-digit PIN starts Scanpay at once and clears the cart table.
        pin.setText("654321");
        assertEquals("velrivex.landiis.co.tz.activities.Scanpay", nextStarted(menu).getComponent().getClassName());
        assertEquals(0, cart.countRecords());
        // The adapter's static fields carry the order on: "name=price" pairs joined with " and ",
        // and the total of 5,500.
        assertEquals("Wali nyama=3000 and Chips mayai=2500",
                velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter.servicesString);
        assertEquals(5500, velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter.servicePrice);
    }

    @Test
    public void yesterdaysSpendingDoesNotCountToday() throws Exception {
        // Only a daily limit is set, with no invested amount.
        prefs("BUDGETING").edit().putInt("amountPerday", 5000).commit();
        // Yesterday's date is formatted with the app's own day pattern, so the record matches what
        // the app would have written.
        String yesterday = new java.text.SimpleDateFormat(velrivex.landiis.co.tz.stringconstants.velrivexStrings.DATE_FORMAT_TODAY)
                .format(new java.util.Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        // A spend record of 4,000 dated yesterday is written to config.txt, where the budget check
        // reads spending from.
        try (java.io.OutputStreamWriter out = new java.io.OutputStreamWriter(app().openFileOutput("config.txt", Context.MODE_PRIVATE))) {
            out.write("4000=" + yesterday + "=1");
        }
        ControllerMain menu = menuOf("Mama Lishe");
        tap(menu.getWindow().getDecorView(), "Wali nyama");
        // Had yesterday's 4,000 counted, 4,000 + 3,000 would pass 5,000 and raise the budget
        // prompt; the cart instead opens at 3,000.
        assertEquals("TOTAL 3,000.00TZS", ((TextView) dialogView().findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void processingTheBillOpensItAfterTheFingerprint() {
        prefs("BUDGETING").edit().putInt("amountPerday", 5000).commit();
        ControllerMain menu = menuOf("Mama Lishe");
        tap(menu.getWindow().getDecorView(), "Soda");
        dialogView().findViewById(R.id.addmore).performClick();
        tap(menu.getWindow().getDecorView(), "Chai maziwa");
        // Process starts the fingerprint step instead of the PIN.
        dialogView().findViewById(R.id.process).performClick();
        advance(100);
        // the fingerprint handler reports success with this broadcast
        android.support.v4.content.LocalBroadcastManager.getInstance(menu)
                .sendBroadcast(new Intent("unlockScreen").putExtra("type", "succeeded"));
        advance(100);
        // The success broadcast opens processBill; a second poll finding nothing proves it opened
        // once.
        assertEquals("velrivex.landiis.co.tz.activities.processBill", nextStarted(menu).getComponent().getClassName());
        assertNull("opened once", nextStarted(menu));
        // The display string uses "name:price", where the pay string uses "name=price".
        assertEquals("Soda:700 and Chai maziwa:500", velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter.servicesStringDisplay);
    }

    @Test
    public void withoutABudgetPlanTheCartOffersToEnrol() {
        // No BUDGETING preferences are written here, so the first add triggers the enrolment
        // prompt.
        ControllerMain menu = menuOf("Mama Lishe");
        tap(menu.getWindow().getDecorView(), "Soda");
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("not enrolled in AI budgeting"));
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        advance(100);
        // Accepting enrolment opens the budgeting screen.
        assertEquals("velrivex.landiis.co.tz.activities.Viewbudgeting", nextStarted(menu).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ search

    @Test
    public void searchFindsAMenuOfTheCafeAndOpensTheHomeOnIt() {
        ControllerMain menu = menuOf("Mama Lishe");
        // A "Chai" row for Mama Lishe in Dar es salaam is inserted into the services table before
        // search opens.
        velrivex.landiis.co.tz.databasepackage.DatabaseHandler services = new velrivex.landiis.co.tz.databasepackage.DatabaseHandler(app());
        services.insertNormal(java.util.Collections.singletonList(new velrivex.landiis.co.tz.goperalist.AppHomeMenuList(
                "1500", "Chai", "Dar es salaam", "Drinks", "o@x", "Mama Lishe")));
        // countRecords returns a String on this handler, so counts are compared as text.
        String stored = services.countRecords();
        menu.findViewById(R.id.editSearch).performClick();
        SearchActivity search = launch(nextStarted(menu));
        // Opening search must leave the stored menu count unchanged.
        assertEquals(stored, services.countRecords()); // the stored menu is not wiped
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("chai", false);
        relayout(search);
        ListView list = search.findViewById(R.id.searchList);
        // Position 0 is a header row, so one match gives a count of 2.
        assertEquals(2, list.getCount()); // header + Chai maziwa
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("pizza", false);
        // A query with no match leaves only the header.
        assertEquals(1, list.getCount()); // no match: the header alone
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("chai", false);
        relayout(search);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent pick = nextStarted(search);
        // The picked item's name travels to the home in the MENU_SEARCH extra.
        assertEquals("Chai maziwa", pick.getStringExtra("MENU_SEARCH"));
        ControllerMain home = launch(pick);
        waitFor(home, "Chai maziwa");
        // The home opened from search shows only the picked item, so other menu items such as
        // Chapati are absent.
        assertFalse(screen(home).contains("Chapati"));
    }

    @Test
    public void searchOfServicesFiltersTheCachedCafes() {
        // homeWithCafes leaves SEARCH_TYPE at 1, so the search that opens next covers cafes rather
        // than menu items.
        ControllerMain home = homeWithCafes("Dar es salaam");
        home.findViewById(R.id.editSearch).performClick();
        SearchActivity search = launch(nextStarted(home));
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("zzz", false);
        relayout(search);
        // A query with no match leaves only the header row.
        assertEquals(1, ((ListView) search.findViewById(R.id.searchList)).getCount());
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("mama", false);
        relayout(search);
        assertTrue(screen(search).contains("Mama Lishe"));
        ListView list = search.findViewById(R.id.searchList);
        // Clicking the first result after the header opens a home showing that cafe.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ControllerMain found = launch(nextStarted(search));
        relayout(found);
        assertTrue(screen(found).contains("Mama Lishe"));
    }

    // ------------------------------------------------------------------ logout, session expired

    @Test
    public void logoutWipesTheUserAndOpensChoose() {
        ControllerMain home = launch(ControllerMain.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Logout is in the drawer header and asks for confirmation first.
        nav.getHeaderView(0).findViewById(R.id.logoutMe).performClick();
        advance(100);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls 1 s at a time, draining started intents until one is Choose, since other
        // activities may start on the way.
        waitUntil("Choose", () -> { advance(1000); Intent i = nextStarted(home);
            return i != null && i.getComponent().getClassName().equals(Choose.class.getName()); });
        // Both phone and password are removed from the login preferences.
        assertNull(prefs("loginPrefeerencesData").getString("phone", null));
        assertNull(prefs("loginPrefeerencesData").getString("password", null));
    }

    @Test
    public void expiredSessionResetsTheAppToChoose() {
        // Creating the helper makes sure its tables exist before the reset clears them.
        new DBManagerAllMenu(app()); // tables exist
        // The expiry flag read when the accountReset broadcast arrives.
        prefs("GP_XT_RMV").edit().putString("expired", "expired").commit();
        ControllerMain home = launch(ControllerMain.class);
        // The broadcast raises the expiry dialog; its understand button starts the reset.
        android.support.v4.content.LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("accountReset"));
        advance(100);
        dialogView().findViewById(R.id.understand).performClick();
        waitUntil("Choose", () -> { advance(1000); Intent i = nextStarted(home);
            return i != null && i.getComponent().getClassName().equals(Choose.class.getName()); });
        assertNull(prefs("loginPrefeerencesData").getString("phone", null));
        // The reset also removes the expiry flag itself, so the next start is not treated as
        // expired again.
        assertNull(prefs("GP_XT_RMV").getString("expired", null));
    }

    // ------------------------------------------------------------------ idle lock, tips, location, badge

    @Test
    public void twoIdleMinutesOpenTheLockScreen() {
        // lastUSE three minutes back, in the app's date pattern, is past the two idle minutes.
        String before = new java.text.SimpleDateFormat(velrivex.landiis.co.tz.stringconstants.velrivexStrings.DATE_FORMAT)
                .format(new java.util.Date(System.currentTimeMillis() - 3 * 60 * 1000));
        prefs(velrivex.landiis.co.tz.stringconstants.velrivexStrings.LOCK_PHONE).edit().putString("lastUSE", before).commit();
        ControllerMain home = launch(ControllerMain.class);
        // Launching the home starts LockScreen, and only one.
        Intent lock = nextStarted(home);
        assertEquals("velrivex.landiis.co.tz.activities.LockScreen", lock.getComponent().getClassName());
        assertNull("one lock", nextStarted(home));
        android.app.Activity screen = launch(lock);
        ((android.widget.EditText) screen.findViewById(R.id.lockPassword)).setText("111111");
        screen.findViewById(R.id.unlockButton).performClick();
        // A wrong password leaves the lock screen open; the seeded six-digit PIN finishes it.
        assertFalse("a wrong password keeps the lock", screen.isFinishing());
        ((android.widget.EditText) screen.findViewById(R.id.lockPassword)).setText("654321");
        screen.findViewById(R.id.unlockButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void welcomeTipShowsUntilAnswered() {
        // Clearing the file brings the tip back.
        prefs("InfodialogPref").edit().clear().commit();
        ControllerMain home = launch(ControllerMain.class);
        // The tip appears after a delay; 5,100 ms is just past it.
        advance(5100);
        android.widget.PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertTrue(texts(tip.getContentView()).contains(home.getString(R.string.welcoming)));
        tip.getContentView().findViewById(R.id.okFine).performClick();
        // okFine stores "dialog2" and dismisses the tip, so it is not shown again.
        assertEquals("dialog2", prefs("InfodialogPref").getString("dialog2", null));
        assertFalse(tip.isShowing());
    }

    @Test
    public void gpsOffAsksOnceForTheLocationSettings() {
        // Clears the location answer and turns GPS off so the prompt appears on launch.
        prefs("updatelocation").edit().clear().commit();
        shadowOf((android.location.LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        ControllerMain home = launch(ControllerMain.class);
        // Its button opens the system location settings and records "given", so the prompt is
        // asked once.
        dialogView().findViewById(R.id.updateLocation).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", nextStarted(home).getAction());
        assertEquals("given", prefs("updatelocation").getString("isgiven", null));
    }

    /** The host's geocoder: every position is in Dodoma. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class DodomaGeocoder {
        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double lat, double lon, int max) {
            android.location.Address address = new android.location.Address(java.util.Locale.US);
            address.setLocality("Dodoma");
            address.setSubAdminArea("Dodoma Urban");
            address.setSubLocality("Jamhuri");
            address.setCountryName("Tanzania");
            return java.util.Collections.singletonList(address);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DodomaGeocoder.class)
    public void gpsFixIsGeocodedIntoTheStoredLocation() {
        android.location.LocationManager lm = (android.location.LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        launch(ControllerMain.class);
        // Without the location permission the home registers no location listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // With the permission granted, a new home registers for updates and receives the fix
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        launch(ControllerMain.class);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.17);
        fix.setLongitude(35.74);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        waitUntil("the geocoded place", () -> prefs("Location").getString("locationlocal", null) != null);
        // The stored place joins locality, sub-admin area and sub-locality with single spaces.
        assertEquals("Dodoma Dodoma Urban Jamhuri", prefs("Location").getString("locationlocal", null));
    }

    @Test
    public void storedCountsReachTheBadgeAndRefreshTheMenu() {
        // "notify" is the unread count shown in the badge; "menu" set to "1" asks for a menu
        // refresh.
        prefs("readNotification").edit().putString("notify", "3").putString("menu", "1").commit();
        ControllerMain home = launch(ControllerMain.class);
        TextView badge = home.findViewById(R.id.notificationText);
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));
        // The refresh resets "menu" to "0" and fills the all-menu table.
        waitUntil("the menu refresh", () -> "0".equals(prefs("readNotification").getString("menu", null)));
        assertTrue(new DBManagerAllMenu(app()).countRecords() > 0);
        // Opening notifications marks them read by setting the count to "0".
        home.findViewById(R.id.notificationIcon).performClick();
        advance(100);
        assertEquals("0", prefs("readNotification").getString("notify", null));
        assertTrue(screen(home).contains("No notifications yet"));
        home.findViewById(R.id.notificationIcon).performClick(); // back home: a new one in place of this one
        assertEquals(ControllerMain.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The menu refresh fails: the stored menu stays.
        int stored = new DBManagerAllMenu(app()).countRecords();
        standin.StandInServer.stop();
        try {
            // Re-arms both flags so the new home tries the refresh again with the server down.
            prefs("readNotification").edit().putString("notify", "3").putString("menu", "1").commit();
            launch(ControllerMain.class);
            // Gives the failing request 3 s of wall-clock time to complete before the count is
            // checked.
            long errors = System.currentTimeMillis() + 3000;
            waitUntil("the failed refresh", () -> System.currentTimeMillis() > errors);
            assertEquals(stored, new DBManagerAllMenu(app()).countRecords());
        } finally {
            standin.StandInServer.start();
        }
    }

    // ------------------------------------------------------------------ inbox row, profile, settings, faq

    @Test
    public void inboxRowOpensUsernotificationsWithIt() {
        // Inserts one notification as title, body and time text.
        new velrivex.landiis.co.tz.databasepackage.DBManager(app()).insert("WELCOME TO VELRIVEX", "Pay and budget with VelriVex", "Thu Dec 17 10:00:00 EAT 2026");
        // Tab 2 is the inbox.
        AppHomeManagerFragment.SEARCH_TYPE = 2;
        ControllerMain home = launch(ControllerMain.class);
        relayout(home);
        // Tapping a row opens a screen showing that notification's body.
        tap(home.getWindow().getDecorView(), "WELCOME TO VELRIVEX");
        Activity shown = launch(nextStarted(home));
        assertTrue(screen(shown).contains("Pay and budget with VelriVex"));
    }

    /**
     * Opens the inbox, climbs from the title's text view to its row container by id, and
     * long-presses that row to open its action dialog.
     */
    static ControllerMain longPress(String title) {
        AppHomeManagerFragment.SEARCH_TYPE = 2;
        ControllerMain home = launch(ControllerMain.class);
        relayout(home);
        View row = find(home.getWindow().getDecorView(), title);
        while (row.getId() != R.id.linearNotificationHolder) row = (View) row.getParent();
        row.performLongClick();
        advance(100);
        return home;
    }

    @Test
    public void longPressOnANotificationHidesOrDeletesItAndLogsIt() {
        velrivex.landiis.co.tz.databasepackage.DBManager inbox = new velrivex.landiis.co.tz.databasepackage.DBManager(app());
        inbox.insert("WELCOME TO VELRIVEX", "Pay and budget with VelriVex", "Thu Dec 17 10:00:00 EAT 2026");
        inbox.insert("MENU UPDATED", "New menus near you", "Thu Dec 17 11:00:00 EAT 2026");
        // The first notification is hidden and the second deleted, each through its own long-press
        // dialog.
        longPress("WELCOME TO VELRIVEX");
        dialogView().findViewById(R.id.linearHide).performClick();
        advance(100);
        longPress("MENU UPDATED");
        dialogView().findViewById(R.id.linearDelete).performClick();
        advance(100);
        AppHomeManagerFragment.SEARCH_TYPE = 2;
        ControllerMain again = launch(ControllerMain.class);
        relayout(again);
        String shown = screen(again);
        // Neither hidden nor deleted notifications are listed.
        assertFalse(shown, shown.contains("WELCOME TO VELRIVEX") || shown.contains("MENU UPDATED"));
        android.database.Cursor left = new velrivex.landiis.co.tz.databasepackage.DBManager(app()).fetch();
        // The table keeps one row: the hidden one stays stored while the deleted one is removed.
        assertEquals(1, left.getCount()); // the hidden one is kept
        AppHomeManagerFragment.SEARCH_TYPE = 3;
        ControllerMain logs = launch(ControllerMain.class);
        relayout(logs);
        // Both actions are written to the activity log and shown on tab 3.
        assertTrue(screen(logs).contains("INFO DELETED"));
        assertTrue(screen(logs).contains("INFO HIDE"));
    }

    @Test
    public void profileSettingsAndFaqShowWhatIsStored() {
        ControllerMain home = launch(ControllerMain.class);
        Activity profile = launch(drawer(home, R.id.nav_camera));
        String shown = screen(profile);
        // The profile shows the stored name, the phone with a "+" prefix, and the region.
        assertTrue(shown, shown.contains("asha") && shown.contains("+255712345678") && shown.contains("Dar es salaam"));
        Activity settings = launch(drawer(home, R.id.nav_settings));
        // The ask-location switch starts unchecked.
        assertFalse(((android.widget.CompoundButton) settings.findViewById(R.id.askLocation)).isChecked());
        Activity faq = launch(drawer(home, R.id.asked));
        // Only checks that the FAQ screen has some content, more than 50 characters.
        assertTrue(screen(faq).length() > 50);
    }
}
