/*
 * Covers how a user reaches the app, judged by the screens each action opens: the Start splash,
 * the MainActivity intro pager, the Choose role picker, customer boot in Updating, Register,
 * Simplelogin, the Login PIN gate, the help and terms screens and the launcher badge broadcast.
 * Static helpers do the user's work. type, click and fillRegister fill forms and dialogs,
 * pickInListDialog taps list-dialog rows, and awaitStarted and simpleLogin poll with advance until
 * a screen is started or a refusal shows. started maps an intent to the activity class it names.
 * State passes between steps only through shared preferences, the local databases and the static
 * Start.USER_TYPE, which freshProcess clears before each test.
 */
package velrivex.landiis.co.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.Dialog;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import velrivex.landiis.co.tz.activities.Administration;
import velrivex.landiis.co.tz.activities.Choose;
import velrivex.landiis.co.tz.activities.Condition;
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.activities.How;
import velrivex.landiis.co.tz.activities.Login;
import velrivex.landiis.co.tz.activities.MainActivity;
import velrivex.landiis.co.tz.activities.Manager;
import velrivex.landiis.co.tz.activities.OperatorLoadGif;
import velrivex.landiis.co.tz.activities.Register;
import velrivex.landiis.co.tz.activities.Simplelogin;
import velrivex.landiis.co.tz.activities.Start;
import velrivex.landiis.co.tz.activities.Updating;
import velrivex.landiis.co.tz.databasepackage.DBLogs;
import velrivex.landiis.co.tz.databasepackage.DBManager;
import velrivex.landiis.co.tz.databasepackage.DBManagerAllMenu;
import velrivex.landiis.co.tz.mobileselleractivities.Mobileregistration;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

/** Splash, intro and chooser: Choose, the intro's way out and Start. */
public class OnboardingTest extends AppHarness {

    /**
     * Start.USER_TYPE is static and would otherwise carry a role from one test into the splash
     * routing of the next.
     */
    @Before
    public void freshProcess() {
        Start.USER_TYPE = null;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here instead of silently doing nothing.
        assertTrue(activity.findViewById(id).performClick());
    }

    static Class<?> started(Intent intent) throws ClassNotFoundException {
        // Resolves the explicit component's class name, so assertEquals can compare it with an
        // activity class.
        return Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Finds the field in an activity, a dialog or any view, for forms that live in dialogs as well
     * as screens.
     */
    static void type(Object holder, int id, String text) {
        View v = holder instanceof Activity ? ((Activity) holder).findViewById(id)
                : holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
        ((EditText) v).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets replies and the code's timers run until the activity starts another screen. */
    static Intent awaitStarted(Activity activity) {
        // The intent is only peeked at inside the loop, so it is still there for
        // getNextStartedActivity to take and return once the wait ends.
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(activity.getClass().getSimpleName() + " opens a screen", () -> {
            advance(250);
            return shadow.peekNextStartedActivity() != null;
        });
        return shadow.getNextStartedActivity();
    }

    /** Shuts the network off (each test starts online). */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed ConnectivityManager then reports no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Taps the row of the shown list dialog whose texts hold the name (the row's own click target). */
    static void pickInListDialog(int rowTarget, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.serviceListView);
        // A ListView in a dialog has no child rows until populated, so getChildAt would find
        // nothing without this.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The name must be followed by "\n" in the row's texts, so a name that is only the
            // start of another row's text does not match.
            if (texts(row).contains(name + "\n")) {
                assertTrue(row.findViewById(rowTarget).performClick());
                return;
            }
        }
        throw new AssertionError(name + " not in the list: " + texts(list));
    }

    /** Taps a button of the shown support AlertDialog (its listener runs through the looper). */
    static void tapDialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // advance(0) runs what is already due without moving time, so the button listener's effect
        // is visible when this returns.
        advance(0);
    }

    /**
     * Same hex MD5 as the stored passwords, with the bytes taken explicitly as UTF-8. BigInteger
     * drops leading zero bytes and "%032x" pads them back.
     */
    static String md5(String s) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new java.math.BigInteger(1, d));
    }

    /** Fills Register's form as a user does (country and region from their dialogs). */
    static void fillRegister(Register reg, String digits, String email, String first, String second, boolean terms) {
        // Country is picked before region, as a user would, each from the list dialog its button
        // opens.
        click(reg, R.id.chooseCountry);
        pickInListDialog(R.id.linearOption, "Tanzania");
        click(reg, R.id.chooseRegion);
        pickInListDialog(R.id.linearOptionRegion, "Dodoma");
        type(reg, R.id.phoneInput, digits);
        type(reg, R.id.emailInput, email);
        type(reg, R.id.inputFirst, first);
        type(reg, R.id.inputSecond, second);
        ((CheckBox) reg.findViewById(R.id.termsAccept)).setChecked(terms);
    }

    /** Activates a new phone through Register; gives the Register screen (it has opened Login). */
    static Register register(String digits, String email) throws Exception {
        // Every field is valid and the terms are accepted, so verifyButton sends the activation.
        // The helper fails unless Login is the screen opened.
        Register reg = launch(Register.class);
        fillRegister(reg, digits, email, "Simba", "Arusha", true);
        click(reg, R.id.verifyButton);
        assertEquals(Login.class, started(awaitStarted(reg)));
        return reg;
    }

    /** Signs in through Simplelogin; gives the screen it opened, or null when it opened none. */
    static Intent simpleLogin(Simplelogin login, String digits, String password) {
        // Returns nextStarted, which is null when the login was refused. The poll ends on either
        // outcome so a refusal does not wait out the limit.
        type(login, R.id.phone, digits);
        type(login, R.id.password, password);
        click(login, R.id.loginButton);
        waitUntil("the login reply", () -> {
            advance(250);
            return shadowOf(login).peekNextStartedActivity() != null || text(login, R.id.hintInformation).contains("Wrong");
        });
        return nextStarted(login);
    }

    /** Launches Start, lets the 6 s splash run out and gives the screen it opened. */
    private static Class<?> splashOpens() throws ClassNotFoundException {
        // No screen may start after 5000 ms, and one must after another 1000 ms, which pins the
        // splash delay between 5 and 6 seconds.
        Start start = launch(Start.class);
        advance(5000);
        assertNull("still on the splash", nextStarted(start));
        advance(1000);
        return started(nextStarted(start));
    }

    @Test
    public void firstLaunchShowsTheSplashThenTheIntro() throws Exception {
        // With no "load" value in FIRSTLOADERD, the splash routes to the intro.
        assertEquals(MainActivity.class, splashOpens());
    }

    @Test
    public void introArrowsMoveThePagesAndDotsAndGetStartedLeadsToChoose() throws Exception {
        MainActivity intro = launch(MainActivity.class);
        ViewPager pager = intro.findViewById(R.id.pageViewer);
        View next = intro.findViewById(R.id.nextButton);
        View prev = intro.findViewById(R.id.prevButton);
        // On the first page there is nothing to go back to, so the back arrow is hidden.
        assertEquals(View.GONE, prev.getVisibility());
        for (int i = 0; i < 3; i++) {
            next.performClick();
            advance(500);
        }
        // Three taps reach index 3, the last page, where next hides and prev shows.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        // Dot images are compared by the mipmap resource they were created from.
        assertEquals(R.mipmap.unread, shadowOf(((ImageView) intro.findViewById(R.id.image4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.read, shadowOf(((ImageView) intro.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
        prev.performClick();
        advance(500);
        assertEquals(2, pager.getCurrentItem());
        next.performClick();
        advance(500);

        // Get started marks the intro as seen, opens Choose and finishes the intro, so back does
        // not return to it.
        click(intro, R.id.getStarted);
        assertNotNull(prefs(velrivexStrings.FIRSTLOADERD).getString("load", null));
        assertEquals(Choose.class, started(nextStarted(intro)));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void choosePickIsRememberedUnderStartsNamesAndLaterLaunchesGoToThatScreen() throws Exception {
        // Marks the intro as seen, so the splash routes by remembered role instead of opening
        // MainActivity.
        prefs(velrivexStrings.FIRSTLOADERD).edit().putString("load", "loaded").commit();
        // Three parallel arrays: entry i pairs a Choose button with the role string it must store
        // and the screen it must open.
        int[] buttons = {R.id.chooseCustomer, R.id.chooseOperator, R.id.chooseManager, R.id.chooseManagement, R.id.chooseMobile};
        String[] types = {"customer", "operator", "manager", "management", "mobile"};
        Class<?>[] screens = {Updating.class, OperatorLoadGif.class, Manager.class, Administration.class, Mobileregistration.class};
        for (int i = 0; i < buttons.length; i++) {
            Choose choose = launch(Choose.class);
            click(choose, buttons[i]);
            assertEquals(types[i], prefs(Start.SHAREDPREFNAME).getString(Start.REMEMBERED_TYPE, null));
            assertEquals(screens[i], started(nextStarted(choose)));
            Start.USER_TYPE = null; // a later launch is a new process
            // A later cold start must reach the same screen through the remembered type alone.
            assertEquals(screens[i], splashOpens());
        }
    }

    @Test
    public void laterLaunchWithoutARememberedTypeGoesToChoose() throws Exception {
        prefs(velrivexStrings.FIRSTLOADERD).edit().putString("load", "loaded").commit();
        // Intro seen but no role remembered, so the user must pick again.
        assertEquals(Choose.class, splashOpens());
    }

    // ------------------------------------------------------------ customer boot (Updating)

    @Test
    public void customerBootAsksPermissionsFetchesMenusAndCafesThenOpensRegister() throws Exception {
        Updating boot = launch(Updating.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(boot).getLastRequestedPermission();
        // Eight permissions are asked together. Answering with new int[8] passes eight zeros, each
        // equal to PERMISSION_GRANTED.
        assertEquals(8, asked.requestedPermissions.length);
        // Takes the prompt's intent off the queue, so awaitStarted below sees the Register start
        // and not the prompt.
        nextStarted(boot); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        boot.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[8]);

        assertEquals(Register.class, started(awaitStarted(boot)));
        // At least eight menu records and exactly one cafe, "Mama Lishe", must be stored locally
        // after boot. The TIME_PRIF "hr" value must be set.
        assertTrue(new DBManagerAllMenu(boot).countRecords() >= 8);
        Cursor cafes = new DBManager(boot).fetchCafe();
        assertEquals(1, cafes.getCount());
        assertEquals("Mama Lishe", cafes.getString(1));
        assertNotNull(prefs(velrivexStrings.TIME_PRIF).getString("hr", null));
    }

    @Test
    public void customerBootOfflineShowsTheBannerAndGoesOnWithTheStoredCafes() throws Exception {
        // All eight permissions are granted up front, so Updating boots without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_SMS,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.SEND_SMS);
        // A cafe stored beforehand is the only data available offline. Updating.Cafelist must
        // still be filled from it.
        new DBManager(RuntimeEnvironment.getApplication()).insertCafe("Dodoma Cafe", "Jamhuri Street, Dodoma");
        goOffline();
        Updating boot = launch(Updating.class);
        assertEquals(View.VISIBLE, boot.findViewById(R.id.noData).getVisibility());
        assertTrue(screen(boot).contains("No internet, But you can continue"));
        assertEquals(Register.class, started(awaitStarted(boot)));
        assertEquals("Dodoma Cafe", Updating.Cafelist.get(0));
    }

    @Test
    public void customerBootWithAnExpiredSessionWipesTheAccountAndOpensChoose() throws Exception {
        // An "expired" flag in this preferences file makes Updating show the expiry dialog before
        // anything else.
        prefs("GP_XT_RMV").edit().putString("expired", "yes").commit();
        prefs(velrivexStrings.LOGIN_PREFFERENCE).edit().putString("phone", "255712345678").putString("name", "asha").commit();
        prefs(Start.SHAREDPREFNAME).edit().putString(Start.REMEMBERED_TYPE, "customer").commit();
        Updating boot = launch(Updating.class);
        Dialog expired = ShadowDialog.getLatestDialog();
        // Only after the user taps understand does boot wipe the login, the remembered role and
        // the flag itself, then open Choose.
        assertTrue(expired.findViewById(R.id.understand).performClick());

        assertEquals(Choose.class, started(awaitStarted(boot)));
        assertNull(prefs(velrivexStrings.LOGIN_PREFFERENCE).getString("phone", null));
        assertNull(prefs(Start.SHAREDPREFNAME).getString(Start.REMEMBERED_TYPE, null));
        assertNull(prefs("GP_XT_RMV").getString("expired", null));
    }

    // ------------------------------------------------------------ Register, Simplelogin, Login

    @Test
    public void registerActivatesTheAccountStoresItLogsAndOpensLogin() throws Exception {
        // The nine typed digits are stored with the 255 prefix. The account's name, MD5 password
        // and the region picked in the dialog must be stored on activation.
        Register reg = register("765432109", "neema@mail.example");
        SharedPreferences account = prefs(velrivexStrings.LOGIN_PREFFERENCE);
        assertEquals("255765432109", account.getString("phone", null));
        assertEquals("neema", account.getString("name", null));
        assertEquals(md5("123456"), account.getString("password", null));
        assertEquals("Dodoma", account.getString("region", null));
        Cursor logs = new DBLogs(reg).fetchLogs();
        // Activation writes an "ACCOUNT ACCESS" log and a welcome message whose body is the
        // introduction_information string.
        assertEquals("ACCOUNT ACCESS", logs.getString(1));
        Cursor welcome = new DBManager(reg).fetch();
        assertEquals("WELCOME TO VELRIVEX", welcome.getString(1));
        assertEquals(reg.getString(R.string.introduction_information), welcome.getString(2));

        // The system starts no activity that finished in onCreate.
        Register again = org.robolectric.Robolectric.buildActivity(Register.class).create().get();
        assertTrue(again.isFinishing());
        // Two starts are queued in this order, Login then Simplelogin, and nothing after them.
        assertEquals(Login.class, started(nextStarted(again)));
        assertEquals(Simplelogin.class, started(nextStarted(again)));
        assertNull(nextStarted(again));
    }

    @Test
    public void registerChecksPhoneTermsAndNetworkBeforeSending() {
        Register reg = launch(Register.class);
        fillRegister(reg, "7123", "neema@mail.example", "Simba", "Arusha", true);
        click(reg, R.id.verifyButton);
        // Checks run in order on the same form: too few phone digits first, then the terms box,
        // whose own text shows the refusal.
        assertEquals("Invalid Phone", text(reg, R.id.totalInput));

        type(reg, R.id.phoneInput, "765432109");
        ((CheckBox) reg.findViewById(R.id.termsAccept)).setChecked(false);
        click(reg, R.id.verifyButton);
        assertEquals("You must accept", text(reg, R.id.termsAccept));

        ((CheckBox) reg.findViewById(R.id.termsAccept)).setChecked(true);
        // A field holding only a space counts as empty, and the hint falls back to the welcome
        // text.
        type(reg, R.id.inputSecond, " ");
        click(reg, R.id.verifyButton);
        assertEquals(reg.getString(R.string.welcome), text(reg, R.id.hintInformation));
        type(reg, R.id.inputSecond, "Arusha");

        // The network is checked only once the form is valid, so this click reaches the offline
        // message.
        goOffline();
        click(reg, R.id.verifyButton);
        assertEquals("NO INTERNET ACCESS", text(reg, R.id.hintInformation));
    }

    @Test
    public void registerShowsTheBackendRefusals() {
        Register reg = launch(Register.class);
        fillRegister(reg, "712345678", "asha@mail.example", "Yanga", "Dodoma", true);
        click(reg, R.id.verifyButton);
        waitUntil("no account", () -> {
            advance(250);
            return text(reg, R.id.hintInformation).equals("No Account associated!");
        });
        // The form is refilled with an invalid email, "asha-at-mail". Neither refusal may start a
        // screen.
        fillRegister(reg, "712345678", "asha-at-mail", "Simba", "Mwanza", true);
        click(reg, R.id.verifyButton);
        waitUntil("invalid email", () -> {
            advance(250);
            return text(reg, R.id.hintInformation).equals("Invalid Email!");
        });
        assertNull(nextStarted(reg));
    }

    @Test
    public void registerThenSimpleloginWithTheSamePhoneAndPasswordOpensLogin() throws Exception {
        Register reg = register("765432109", "neema@mail.example");
        // Clearing the stored account proves Simplelogin stores phone, password and region again
        // from the backend.
        prefs(velrivexStrings.LOGIN_PREFFERENCE).edit().clear().commit();
        click(reg, R.id.account);
        Simplelogin login = launch(nextStarted(reg));
        assertEquals(Login.class, started(simpleLogin(login, "765432109", "123456")));
        assertEquals("255765432109", prefs(velrivexStrings.LOGIN_PREFFERENCE).getString("phone", null));
        assertEquals(md5("123456"), prefs(velrivexStrings.LOGIN_PREFFERENCE).getString("password", null));
        assertEquals("Dodoma", prefs(velrivexStrings.LOGIN_PREFFERENCE).getString("region", null));
    }

    @Test
    public void simpleloginWithAWrongPasswordSaysWrongDetails() {
        Simplelogin login = launch(Simplelogin.class);
        assertNull(simpleLogin(login, "712345678", "999999"));
        assertEquals("Wrong Details Login Error!", text(login, R.id.hintInformation));
    }

    @Test
    public void loginGateAcceptsOnlyTheStoredPasswordThenOpensTheCustomerHome() throws Exception {
        prefs(velrivexStrings.LOGIN_PREFFERENCE).edit().putString("phone", "255712345678")
                .putString("name", "asha").putString("password", md5("654321")).commit();
        Login gate = launch(Login.class);
        type(gate, R.id.passwordConfirm, "111111");
        click(gate, R.id.verifyButton);
        // A wrong PIN shows the failure text and opens nothing.
        assertEquals(velrivexStrings.SECURITY_PIN_FAILED, text(gate, R.id.pin));
        assertNull(nextStarted(gate));

        type(gate, R.id.passwordConfirm, "654321");
        click(gate, R.id.verifyButton);
        // The stored MD5 matches md5("654321"), so the gate opens ControllerMain and records the
        // login in LOGIN_SECURITY.
        assertEquals(ControllerMain.class, started(nextStarted(gate)));
        assertNotNull(prefs(velrivexStrings.LOGIN_SECURITY).getString("passwordlogin", null));
        assertEquals(6, prefs(velrivexStrings.LOGIN_PREFFERENCE).getInt("password_size", 0)); // the pay PIN dialogs' length
    }

    // ------------------------------------------------------------ help, terms, badge

    @Test
    public void helpAndTermsOpenFromRegistersLinks() throws Exception {
        Register reg = launch(Register.class);
        click(reg, R.id.teachMe);
        // Each link asks for confirmation first, and only the positive button opens How or
        // Condition.
        tapDialogButton(Dialog.BUTTON_POSITIVE);
        How how = launch(nextStarted(reg));
        assertTrue(screen(how).contains("Choose \"Customer\""));

        click(reg, R.id.readTerms);
        tapDialogButton(Dialog.BUTTON_POSITIVE);
        Condition terms = launch(nextStarted(reg));
        assertTrue(screen(terms).contains("Terms and conditions"));
    }

    @Test
    public void setBadgeBroadcastsTheCountForTheLauncherActivity() {
        Context app = RuntimeEnvironment.getApplication();
        // The badge intent must name the count, the app's package and Start as the launcher class.
        Start.setBadge(app, 3);
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", 0));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals(Start.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }
}
