/*
 * Runs the customer service flows with Robolectric: paying a cafe bill by scanning a QR code in
 * Scanpay, buying fuel from the station list, opening a bus seat map and picking a cafe in the
 * services hub. Each test signs a customer in through the preferences. The cafe bill tests put a
 * cart into AppHomeMenuAdapter's static fields, and a scan in Scanpay then charges that cart's
 * total. The hub tests open ControllerMain, choose the services drawer item, select a tab and tap
 * list rows, then follow each started intent with launch. Backend replies are awaited with
 * MoneyTest.await, and the offline cases use MoneyTest.offline.
 */
package velrivex.landiis.co.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrivex.landiis.co.tz.MoneyTest.ASHA;
import static velrivex.landiis.co.tz.MoneyTest.JUMA;
import static velrivex.landiis.co.tz.MoneyTest.await;
import static velrivex.landiis.co.tz.MoneyTest.offline;
import static velrivex.landiis.co.tz.MoneyTest.qr;
import static velrivex.landiis.co.tz.MoneyTest.shownRows;
import static velrivex.landiis.co.tz.MoneyTest.text;
import static velrivex.landiis.co.tz.MoneyTest.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.activities.FuelPaymements;
import velrivex.landiis.co.tz.activities.Masterjoin;
import velrivex.landiis.co.tz.activities.PetrolJob;
import velrivex.landiis.co.tz.activities.PickSeat;
import velrivex.landiis.co.tz.activities.Scanpay;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.goperadapter.AppHomeMenuAdapter;
import velrivex.landiis.co.tz.otherfragments.FragCafe;
import velrivex.landiis.co.tz.otherfragments.FragFuel;
import velrivex.landiis.co.tz.otherfragments.FragTransport;
import velrivex.landiis.co.tz.otherfragments.ServicesFragment;

/** Customer services: paying a bill by scan, fuel, buses and the cafe picker of the services hub. */
public class ServicesTest extends AppHarness {

    /**
     * The cart lives in static fields, so it is emptied before each test or one test's cart would
     * be charged in the next.
     */
    @Before
    public void clearStatics() {
        AppHomeMenuAdapter.servicesString = "";
        AppHomeMenuAdapter.servicesStringDisplay = "";
        AppHomeMenuAdapter.servicePrice = 0;
        AppHomeMenuAdapter.SELECTED_OWNER = null;
        AppHomeMenuAdapter.SELECTED_CAFE = null;
        // CAMERA is granted for the scanning screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** A signed-in customer as Login leaves it (type and country keep ControllerMain's session). */
    static void signIn(String phone, String password, String name) {
        MoneyTest.signIn(phone, password, name);
        // Preference store names are matched exactly, so loginPrefeerencesData must keep this
        // spelling to reach the same store.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefeerencesData", Context.MODE_PRIVATE).edit()
                .putString("type", "not-default").putString("country", "Tanzania").commit();
    }

    /** The cart as AppHomeMenuAdapter hands it to Scanpay after the PIN. */
    static void cart(String items, String display, int total, String owner, String cafe) {
        // Each call sets all five fields, so the owner and cafe of an earlier cart never carry
        // over to the next.
        AppHomeMenuAdapter.servicesString = items;
        AppHomeMenuAdapter.servicesStringDisplay = display;
        AppHomeMenuAdapter.servicePrice = total;
        AppHomeMenuAdapter.SELECTED_OWNER = owner;
        AppHomeMenuAdapter.SELECTED_CAFE = cafe;
    }

    static void payMamaLishe() {
        // The total 3500 is 3000 plus 500 for the two items; the bill tests expect it back as
        // TOTAL AMOUNT: 3500.00TZS.
        cart("Wali nyama=3000 and Chai maziwa=500", "Wali nyama:3000 and Chai maziwa:500", 3500,
                "mamalishe@mail.example", "Mama Lishe");
    }

    /** The next activity of that class the given one started. */
    static Intent started(Activity from, Class<?> type) {
        // The loop relies on each nextStarted call giving the next queued intent and null at the
        // end. Intents of other classes passed over here are not available to later checks.
        for (Intent i = nextStarted(from); i != null; i = nextStarted(from)) {
            // Intents without a component, such as an action-only settings intent, are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName());
    }

    /** Taps the row's view with that id, as the user's finger would. */
    static void tapRow(RecyclerView list, int position, int viewId) {
        // findViewHolderForAdapterPosition gives null for a row that has no laid-out holder, so
        // the rows are brought up through shownRows before the lookup.
        shownRows(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** The services hub opened from the home's drawer, on the given tab; returns that tab's list. */
    static RecyclerView servicesTab(ControllerMain[] home, int tab, Class<? extends Fragment> page) {
        // The home activity goes out through the one-element array because the return value is
        // already the list; callers need the home to find what it started.
        home[0] = launch(ControllerMain.class);
        CustomerHomeTest.drawer(home[0], R.id.nav_services);
        // Half a second of clock lets the drawer's fragment change, and later the tab switch,
        // settle before fragments are looked up.
        advance(500);
        ServicesFragment services = (ServicesFragment) home[0].getSupportFragmentManager()
                .findFragmentById(R.id.main_container_wrapper);
        // Tab positions as used by the tests: 0 cafes, 1 fuel stations, 2 bus companies.
        services.tabLayout.getTabAt(tab).select();
        advance(500);
        // The tab pages are child fragments of ServicesFragment and are found by class, not
        // position. Every page kind keeps its list under R.id.cafeList.
        for (Fragment f : services.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.cafeList);
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " page");
    }

    @Test
    public void billIsScannedAndPaid() {
        signIn(ASHA, "654321", "asha");
        payMamaLishe();
        Scanpay scan = launch(Scanpay.class);
        scan.handleResult(qr("100100 111111 T4"));
        // The payment reply arrives later, so the screen is polled until it reports the bill paid.
        await(scan, "the payment", () -> screen(scan).contains("BILL STATUS: PAID"));
        String shown = screen(scan);
        assertTrue(shown, shown.contains("TOTAL AMOUNT: 3500.00TZS") && shown.contains("A/C NO: 100100"));
        // A single payment leaves exactly one row in the local DBLogs.
        Cursor logs = new DBLogs(scan).fetchLogs();
        assertTrue(logs != null && logs.getCount() == 1);
    }

    @Test
    public void billRefusals() {
        // This second customer's balance does not cover the 3500 cart.
        signIn(JUMA, "111222", "juma");
        payMamaLishe();
        Scanpay poor = launch(Scanpay.class);
        poor.handleResult(qr("100100 111111 T4"));
        await(poor, "the refusal", () -> screen(poor).contains("SORRY INSUFFICIENT BALANCE"));

        Scanpay otherCafe = launch(Scanpay.class);
        // A code different from the one the cart's bill is paid with is refused as faked.
        otherCafe.handleResult(qr("100200 333333 T1"));
        await(otherCafe, "the refusal", () -> screen(otherCafe).contains("FAKED REQUEST"));

        Scanpay torn = launch(Scanpay.class);
        // A code with only two of its three space-separated fields is refused at once, without
        // waiting, as is any scan while offline.
        torn.handleResult(qr("100100 111111"));
        assertTrue(screen(torn).contains("SORRY UNRECOGNIZED PAYMENT DETAILS"));

        offline();
        Scanpay noNet = launch(Scanpay.class);
        noNet.handleResult(qr("100100 111111 T4"));
        assertTrue(screen(noNet).contains("YOU DO NOT HAVE INTERNET ACCESS"));
    }

    @Test
    public void fuelIsBoughtFromTheStationPickerThroughScanPay() {
        signIn(ASHA, "654321", "asha");
        ControllerMain[] home = new ControllerMain[1];
        RecyclerView stations = servicesTab(home, 1, FragFuel.class);
        assertTrue(shownRows(stations).contains("Shabiby Petrol"));
        tapRow(stations, 0, R.id.thumbnail);
        PetrolJob prices = launch(started(home[0], PetrolJob.class));
        RecyclerView list = prices.findViewById(R.id.petrolPrice);
        // The station's price list has 12 rows, and tapping the first opens the payment screen for
        // that station.
        assertEquals(12, list.getAdapter().getItemCount());
        tapRow(list, 0, R.id.lineaHolderData);
        FuelPaymements fuel = launch(started(prices, FuelPaymements.class));
        assertEquals("Welcome to  Shabiby Petrol Services", text(fuel, R.id.station));
        // Paying before choosing litres or shillings is refused with a prompt.
        fuel.findViewById(R.id.payButton).performClick();
        assertEquals("PLEASE MAKE  VALID CHOICE", text(fuel, R.id.payInfo));
        // A cleared field, a litre count whose price passes the int range, a too long number:
        // none of them may be paid.
        fuel.findViewById(R.id.vol).performClick();
        type(fuel, R.id.inputData, "2");
        for (String litres : new String[] {"", "1000000", "99999999999"}) {
            type(fuel, R.id.inputData, litres);
            fuel.findViewById(R.id.payButton).performClick();
        }
        // No started activity after the loop shows that every one of those entries was refused.
        assertNull(shadowOf(fuel).getNextStartedActivity());
        // In the tzs mode the entry is an amount, and the volume field shows the litres it buys to
        // two decimals: 5000 shows 2.27.
        fuel.findViewById(R.id.tzs).performClick();
        type(fuel, R.id.inputData, "5000");
        assertEquals("2.27", text(fuel, R.id.volume));
        fuel.findViewById(R.id.payButton).performClick();
        Scanpay scan = launch(started(fuel, Scanpay.class));
        // Scanpay receives the fuel amount, so the paid bill totals 5000.00TZS.
        scan.handleResult(qr("200100 444444 P1"));
        await(scan, "the payment", () -> screen(scan).contains("BILL STATUS: PAID"));
        assertTrue(screen(scan).contains("TOTAL AMOUNT: 5000.00TZS"));
    }

    @Test
    public void busSeatMapFromTheCompanyPicker() {
        signIn(ASHA, "654321", "asha");
        ControllerMain[] home = new ControllerMain[1];
        RecyclerView companies = servicesTab(home, 2, FragTransport.class);
        assertTrue(shownRows(companies).contains("Shabiby"));
        tapRow(companies, 0, R.id.thumbnail);
        Masterjoin trips = launch(started(home[0], Masterjoin.class));
        RecyclerView buses = trips.findViewById(R.id.masterlist);
        // The first company opens 10 trips; the first trip's seat map has 45 seats and shows the
        // bus number and route with its fare.
        assertEquals(10, buses.getAdapter().getItemCount());
        tapRow(buses, 0, R.id.card_view);
        PickSeat seats = launch(started(trips, PickSeat.class));
        RecyclerView map = seats.findViewById(R.id.busSeat);
        assertEquals(45, map.getAdapter().getItemCount());
        assertEquals("569 AYZ", text(seats, R.id.bus_number));
        assertEquals("Dodoma-Dar  ||  Fare 20000.00TZS", text(seats, R.id.bus_route));
    }

    @Test
    public void cafePickerOpensTheChosenCafe() {
        signIn(ASHA, "654321", "asha");
        // A cafe is inserted into the local database first so the cafe tab has a row to show.
        DBManager cafes = new DBManager(RuntimeEnvironment.getApplication()).open();
        cafes.insertCafe("Mama Lishe", "Mlimani City, Dar es salaam");
        ControllerMain[] home = new ControllerMain[1];
        RecyclerView list = servicesTab(home, 0, FragCafe.class);
        assertTrue(shownRows(list).contains("Mama Lishe"));
        tapRow(list, 0, R.id.thumbnail);
        // Picking a cafe starts ControllerMain again and stores the choice under selected in the
        // option preferences.
        started(home[0], ControllerMain.class);
        assertEquals("Mama Lishe", RuntimeEnvironment.getApplication()
                .getSharedPreferences("option", Context.MODE_PRIVATE).getString("selected", null));
    }
}
