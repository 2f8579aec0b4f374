/*
 * Drives the market buyer home, Mobilebuyercontrollermain, and the seller product list under
 * Robolectric against the running backend. Each test starts from MarketTest's fresh setup, then
 * writes a buyer session into the login preferences and launches the home. It reads tab fragments,
 * product cards, dialogs, toasts, started intents and stored preferences. Lists are measured and
 * laid out by hand before their texts are read, because rows bind only on layout. The map test
 * hands the map tab a GoogleMap built on reflective proxies, so the titles of markers it places
 * can be observed. Helpers not defined here come from AppHarness or the static import of
 * MarketTest.
 */
package velrivex.landiis.co.tz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velrivex.landiis.co.tz.MarketTest.*;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velrivex.landiis.co.tz.activities.LockScreen;
import velrivex.landiis.co.tz.activities.Messagesconversation;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeAllServicesFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeBuyerMapsFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeManagerFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeRequestFragment;
import velrivex.landiis.co.tz.gosokofragment.MobileAppHomeWebThreadsFragment;
import velrivex.landiis.co.tz.mobileselleractivities.MobileSearchActivity;
import velrivex.landiis.co.tz.mobileselleractivities.Mobilebuyercontrollermain;
import velrivex.landiis.co.tz.mobileselleractivities.Mobilecontrollermain;
import velrivex.landiis.co.tz.mobileselleractivities.Mobileseller;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

/** Market buyer jobs: products, cards, requests, map, lock, messages; plus Mobileseller and its search. */
public class MarketBuyerTest extends AppHarness {

    @Before
    public void fresh() {
        // Runs MarketTest's @Before on a new instance so both classes start each test from the
        // same stored state.
        new MarketTest().fresh();
    }

    /** What the wallet login stores for seeded customer asha (the buyer). */
    static void buyer() {
        // The buyer's session in the login preferences: phone, name, region, stored password value
        // and a PIN length of 6.
        lp().edit().putString("phone", "255712345678").putString("name", "asha").putString("region", "Dar es salaam")
                .putString("password", "c3a5d5e3db1f84500ea96e43e1d80fe1").putInt("password_size", 6).commit();
    }

    static Mobilebuyercontrollermain buyerHome() {
        buyer();
        Mobilebuyercontrollermain home = launch(Mobilebuyercontrollermain.class);
        // Lets the home's startup work run for 500 ms before the test looks at it.
        advance(500);
        return home;
    }

    /** Lays the screen out (lists bind rows only when laid out) and gives its texts. */
    static String laid(android.app.Activity a) {
        // The same fixed 1080x1920 layout as elsewhere, applied to the whole window.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return screen(a);
    }

    /** The product card showing the text. */
    static View card(View page, String text) {
        // Polls until some laid-out card shows the text, then returns the first child whose texts
        // contain it. It throws with the text when the match spans rows rather than one child.
        RecyclerView list = page.findViewById(R.id.recycler_service_list_list);
        waitUntil("cards", () -> {
            // Raw ints are passed as measure specs, which are unspecified mode with those sizes;
            // the 20,000 height lets many cards bind at once.
            list.measure(1000, 20000);
            list.layout(0, 0, 1000, 20000);
            return texts(list).contains(text);
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void buyerBrowsesAllNearAndNew() {
        Mobilebuyercontrollermain home = buyerHome();
        // Tab 0 lists all products.
        waitUntil("all products", () -> laid(home).contains("Wali maharange"));
        Fragment near = tab(home, 1, Fragment.class);
        // laid(home) is called only to lay the screen out before the fragment's own texts are
        // read; it is never null.
        waitUntil("near products", () -> laid(home) != null && texts(near.getView()).contains("Juisi ya embe"));
        Fragment fresh = tab(home, 2, Fragment.class);
        waitUntil("new products", () -> laid(home) != null && texts(fresh.getView()).contains("Wali maharange"));

        // Backend down: a home left within the two seconds before the no-network view is let be,
        // and the open one's banner goes once a refresh succeeds.
        standin.StandInServer.stop();
        Mobilebuyercontrollermain again;
        try {
            // Built directly so the test holds the controller and can destroy this home while its
            // steps are pending.
            org.robolectric.android.controller.ActivityController<Mobilebuyercontrollermain> left =
                    Robolectric.buildActivity(Mobilebuyercontrollermain.class).setup();
            tab(left.get(), 2, Fragment.class);
            // Waits 1 s of wall-clock time for the failing requests, then destroys the home before
            // its 2 s no-network step.
            long errors = System.currentTimeMillis() + 1000;
            waitUntil("the errors", () -> System.currentTimeMillis() > errors);
            left.pause().stop().destroy();
            again = launch(Mobilebuyercontrollermain.class);
            // A new home's tab 0 must show the no-network banner; each poll advances 1 s.
            View banner = tab(again, 0, Fragment.class).getView().findViewById(R.id.linearNoInternet);
            waitUntil("the no-network banner", () -> {
                advance(1000);
                return banner.getVisibility() == View.VISIBLE;
            });
        } finally {
            standin.StandInServer.start();
        }
        MobileAppHomeAllServicesFragment all = tab(again, 0, MobileAppHomeAllServicesFragment.class);
        // With the server back, a manual refresh succeeds and the banner goes to GONE.
        all.UpdateAllMenu();
        waitUntil("the banner hidden", () -> {
            advance(1000);
            return all.getView().findViewById(R.id.linearNoInternet).getVisibility() == View.GONE;
        });
    }

    @Test
    public void productCardActions() {
        Mobilebuyercontrollermain home = buyerHome();
        View card = card(home.findViewById(R.id.managerPager), "Mafuta ya nazi");
        // Call opens the dialer with the seller's number as a tel: URI.
        card.findViewById(R.id.linearCall).performClick();
        Intent call = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertTrue(call.getData().toString().equals("tel:0712000001"));

        // Sms sends an intent whose "address" extra holds the seller's number.
        card.findViewById(R.id.linearSms).performClick();
        Intent sms = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sms.getStringExtra("address").startsWith("07"));

        card.findViewById(R.id.linearShare).performClick();
        Intent share = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        // Tapping the card body opens a details dialog showing the price label "BEI".
        card.findViewById(R.id.card_view).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("BEI"));
    }

    /** Buyer messages a seller from a card; the seller opens the thread, replies, and the reply is listed. */
    @Test
    public void messagesAndThreads() {
        Mobilebuyercontrollermain home = buyerHome();
        View card = card(home.findViewById(R.id.managerPager), "Mafuta ya nazi");
        // The message button opens a dialog where the buyer types and sends.
        card.findViewById(R.id.nitifylinear).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.message_typed)).setText("Bado ipo?");
        ask.findViewById(R.id.send).performClick();
        // String.valueOf turns a missing toast into "null", so polling before any toast does not
        // throw.
        waitUntil("sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ujumbe umekwenda kwa 07"));
        home.findViewById(R.id.notificationIcon).performClick();
        home.findViewById(R.id.notificationIcon).performClick(); // back home: a new one in place of this one
        assertNotNull(started(Mobilebuyercontrollermain.class));
        assertTrue(home.isFinishing());

        // Clearing the login preferences lets MarketTest.home() sign in as the seller.
        lp().edit().clear().commit();
        Mobilecontrollermain seller = MarketTest.home();
        // Tab 5 lists message threads; the buyer's message must appear as one.
        Fragment threads = tab(seller, 5, MobileAppHomeWebThreadsFragment.class);
        RecyclerView rows = threads.getView().findViewById(R.id.messageThreadsRecyclerView);
        waitUntil("thread", () -> {
            rows.measure(1000, 2000);
            rows.layout(0, 0, 1000, 2000);
            return texts(rows).contains("Bado ipo?");
        });
        // Tapping the thread row starts the conversation screen.
        rows.getChildAt(0).findViewById(R.id.linearNotificationHolder).performClick();
        Intent open = started(Messagesconversation.class);
        Messagesconversation talk = launch(open);
        waitUntil("conversation", () -> screen(talk).contains("Bado ipo?"));
        ((EditText) talk.findViewById(R.id.typedMessage)).setText("Ndiyo ipo");
        // The seller's reply must be listed in the conversation.
        talk.findViewById(R.id.sendButton).performClick();
        waitUntil("reply listed", () -> {
            RecyclerView list = talk.findViewById(R.id.messageRecyclerView);
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);
            return texts(list).contains("Ndiyo ipo");
        });

        // the buyer answers by push: drawn on the received side, as a reload would
        org.robolectric.Robolectric.setupService(velrivex.landiis.co.tz.services.MyFirebaseMessagingService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("x")
                        .setData(java.util.Map.of("title", Messagesconversation.receiver_ID, "message", "Bei gani?")).build());
        // The pushed message uses the open conversation's receiver_ID as its title, so the screen
        // takes it as coming from the other side.
        RecyclerView list = talk.findViewById(R.id.messageRecyclerView);
        waitUntil("push listed", () -> {
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);
            return texts(list).contains("Bei gani?");
        });
        // The newest row shows the received-side layout.
        assertEquals(View.VISIBLE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.linearReceived).getVisibility());
    }

    @Test
    public void buyerRequestSendCancelConfirm() {
        Mobilebuyercontrollermain home = buyerHome();
        // Tab 4 holds the buyer's request; the green card means no request is open.
        MobileAppHomeRequestFragment page = tab(home, 4, MobileAppHomeRequestFragment.class);
        View v = page.getView();
        waitUntil("no request", () -> v.findViewById(R.id.greenCardView).getVisibility() == View.VISIBLE);
        // the page asks twice on opening (onCreateView and onResume): let the second answer land too
        long settled = System.currentTimeMillis() + 500;
        // Waits 500 ms of wall-clock time so the second opening answer cannot overwrite the state
        // after the send.
        waitUntil("both opening answers", () -> System.currentTimeMillis() > settled);
        ((EditText) v.findViewById(R.id.requestText)).setText("Nahitaji viatu");
        // Sending opens a request, shown by the orange card.
        v.findViewById(R.id.sendButton).performClick();
        waitUntil("request open", () -> v.findViewById(R.id.orangeCardView).getVisibility() == View.VISIBLE);

        // Stopping asks for confirmation; confirming cancels and brings back the green card.
        v.findViewById(R.id.stopButton).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("cancelled", () -> v.findViewById(R.id.greenCardView).getVisibility() == View.VISIBLE);

        ((EditText) v.findViewById(R.id.requestText)).setText("Nahitaji kanga");
        v.findViewById(R.id.sendButton).performClick();
        // A second request reaches the confirm card; receiving marks it done.
        waitUntil("open again", () -> v.findViewById(R.id.confirmCardView).getVisibility() == View.VISIBLE);
        v.findViewById(R.id.receiveButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The confirmation dialog is answered only if one is showing, so the test passes with or
        // without it.
        if (d instanceof android.support.v7.app.AlertDialog && d.isShowing()) {
            ((android.support.v7.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitUntil("confirmed", () -> v.findViewById(R.id.greenCardView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void locationFixIsStoredAndBroadcast() {
        // Permission and GPS are set before launch so the home registers for updates.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Mobilebuyercontrollermain home = buyerHome();
        advance(2000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.8);
        fix.setLongitude(39.28);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        advance(500);
        // The latitude of the fix is stored as text in the "latlong" preferences.
        assertEquals("-6.8", RuntimeEnvironment.getApplication().getSharedPreferences("latlong", 0).getString("lat", null));
    }

    /**
     * The map tab builds its MapView and asks for the map; the map itself lives in the Google Play
     * services app, absent here, so the MapView shows Play services' own notice and onMapReady never runs.
     */
    @Test
    public void mapTabHostsMapView() {
        Mobilebuyercontrollermain home = buyerHome();
        // Tab 6 is the buyer map.
        View page = tab(home, 6, MobileAppHomeBuyerMapsFragment.class).getView();
        assertTrue(page.findViewById(R.id.map) instanceof com.google.android.gms.maps.MapView);
        // The no-internet status stays hidden while the map view is present.
        assertEquals(View.GONE, page.findViewById(R.id.internetStatus).getVisibility());
        assertTrue(texts(page).contains("won't run without Google Play services"));
    }

    /**
     * Handed the map as Play services would, the tab uploads each fix and plots the buyers the
     * server knows nearby: a fix of another buyer first, then asha's own, then hers far away.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = SystemTest.KnownPlace.class)
    public void mapUploadsFixAndPlotsNearbyBuyers() {
        // Later the shadow geocoder returns a Dodoma address, which changes what the server
        // matches.
        SystemTest.KnownPlace.here = null; // the first geocode fails: no address or locality yet
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Mobilebuyercontrollermain home = buyerHome();
        java.util.List<String> markers = new java.util.ArrayList<>();
        // Each factory gets a proxy delegate before the map tab uses it, so marker calls land in
        // playServices' handler.
        com.google.android.gms.maps.CameraUpdateFactory.zza(playServices(com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate.class, markers));
        com.google.android.gms.maps.model.BitmapDescriptorFactory.zza(playServices(com.google.android.gms.internal.maps.zze.class, markers));
        // onMapReady is called directly with a map over a proxy; the tab's first marker is the
        // buyer's own, titled "Wewe".
        tab(home, 6, MobileAppHomeBuyerMapsFragment.class).onMapReady(new com.google.android.gms.maps.GoogleMap(
                playServices(com.google.android.gms.maps.internal.IGoogleMapDelegate.class, markers)));
        assertEquals(java.util.List.of("Wewe"), markers);

        // The session's phone is switched to another buyer, so the next fix is uploaded under that
        // number.
        lp().edit().putString("phone", "255700000009").commit();
        fix(lm, -6.81, 39.28);
        // With no known locality and nobody else nearby, the tab shows a single "No body near your
        // location" marker.
        waitUntil("nobody near yet", () -> markers.equals(java.util.List.of("No body near your location")));
        android.location.Address dodoma = new android.location.Address(java.util.Locale.US);
        dodoma.setLocality("Dodoma");
        SystemTest.KnownPlace.here = java.util.List.of(dodoma);
        markers.clear();
        // Moves 1 s on between fixes, so each one carries a later time than the one before.
        advance(1000);
        fix(lm, -6.805, 39.28);
        waitUntil("located in Dodoma", () -> markers.equals(java.util.List.of("No body near your location")));
        // Back to the seeded buyer: the fix near the other buyer's plots that buyer, titled with
        // phone and locality, then the own "Wewe" marker.
        buyer();
        advance(1000);
        fix(lm, -6.8, 39.28);
        waitUntil("the other buyer plotted", () -> markers.equals(java.util.List.of("255700000009  Dodoma ", "Wewe")));
        advance(1000);
        // A fix far from the others finds nobody near again.
        fix(lm, -6.17, 35.74);
        waitUntil("nobody near the far fix", () -> markers.equals(java.util.List.of("No body near your location")));
    }

    /**
     * Stamps both wall time and elapsed realtime, so the fix carries current times on both clocks.
     */
    private static void fix(LocationManager lm, double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
    }

    /** A Play services delegate giving neutral answers; the titles of markers put on the map are kept in the list. */
    @SuppressWarnings("unchecked")
    private static <T> T playServices(Class<T> kind, java.util.List<String> markers) {
        // Every interface method goes to one handler. addMarker records the marker's title, and
        // clear empties the list, matching a map redrawn from scratch.
        return (T) java.lang.reflect.Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[]{kind}, (proxy, m, args) -> {
            if (m.getName().equals("addMarker")) {
                markers.add(((com.google.android.gms.maps.model.MarkerOptions) args[0]).getTitle());
            } else if (m.getName().equals("clear")) {
                markers.clear();
            }
            // Return values: an IObjectWrapper wraps the args array; a primitive gets its default
            // read from a new one-element array (0 for int, false for boolean); void and object
            // returns get null.
            Class<?> r = m.getReturnType();
            return r == com.google.android.gms.dynamic.IObjectWrapper.class ? com.google.android.gms.dynamic.ObjectWrapper.wrap(args)
                    : r.isPrimitive() && r != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0) : null;
        });
    }

    @Test
    public void idleBuyerIsLocked() {
        // Both five minutes and two hours of idle time must open the lock.
        for (int minutes : new int[] {5, 120}) { // two hours idle locks too
            String idleSince = new java.text.SimpleDateFormat(velrivexStrings.DATE_FORMAT)
                    .format(new java.util.Date(System.currentTimeMillis() - minutes * 60000L));
            // lastUSE is written in the app's own date pattern, as the home reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences(velrivexStrings.LOCK_PHONE, 0).edit()
                    .putString("lastUSE", idleSince).commit();
            buyerHome();
            assertNotNull(started(LockScreen.class));
        }
    }

    @Test
    public void buyerSessionExpired() {
        Mobilebuyercontrollermain home = buyerHome();
        // The flag is set after the home is running; the home must notice it and raise the expiry
        // dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("GP_XT_RMV", 0).edit().putString("expired", "yes").commit();
        waitUntil("expiry dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.understand).performClick();
        // Polls 1 s at a time until Choose starts; the reset also removes the phone from the login
        // preferences.
        waitUntil("reset", () -> {
            advance(1000);
            return started(velrivexChoose()) != null;
        });
        assertNull(lp().getString("phone", null));
    }

    static Class<?> velrivexChoose() {
        return velrivex.landiis.co.tz.activities.Choose.class;
    }

    @Test
    public void productListAndLocalSearch() {
        // Seller session, then the seller's product list.
        seller();
        Mobileseller list = launch(Mobileseller.class);
        waitUntil("all products", () -> {
            RecyclerView r = list.findViewById(R.id.recycler_service_list_list);
            r.measure(1000, 2000);
            r.layout(0, 0, 1000, 2000);
            return texts(r).contains("Wali maharange");
        });
        // Touching the search view starts MobileSearchActivity instead of taking input.
        touch(list.findViewById(R.id.search_view));
        Intent search = started(MobileSearchActivity.class);
        assertNotNull(search);
        // A cafe row is stored and SEARCH_TYPE set to 1 so the search covers cafes.
        new velrivex.landiis.co.tz.databasepackage.DBManager(RuntimeEnvironment.getApplication()).insertCafe("Mama Lishe", "Mlimani City");
        velrivex.landiis.co.tz.goperafragments.AppHomeManagerFragment.SEARCH_TYPE = 1;
        MobileSearchActivity find = launch(search);
        ((android.widget.SearchView) find.findViewById(R.id.search_view)).setQuery("mama", false);
        // "mama" and "Mama" both find the cafe, so matching ignores case.
        assertTrue(laid(find).contains("Mama Lishe"));
        ((android.widget.SearchView) find.findViewById(R.id.search_view)).setQuery("Mama", false);
        assertTrue(laid(find).contains("Mama Lishe"));
        // Up navigation returns to Mobileseller.
        find.onSupportNavigateUp();
        assertNotNull(started(Mobileseller.class));

        Intent notification = new Intent("notification");
        // Counts receivers for the "notification" action before a full setup, stop, restart and
        // resume cycle; afterwards the count must be exactly one higher.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(notification).size();
        Robolectric.buildActivity(Mobileseller.class).setup().pause().stop().restart().resume();
        assertEquals(listening + 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(notification).size());
    }
}
