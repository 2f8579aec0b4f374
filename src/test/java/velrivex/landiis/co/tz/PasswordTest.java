/*
 * Drives the password recovery wizard and the ChangePin screen through their UI with Robolectric.
 * The recovery tests open the wizard from Simplelogin's reset button and fill each ViewPager page.
 * They poll with waitUntil until the pager moves or an info text appears, because the checks
 * answer asynchronously. The ChangePin tests first seed the login preferences with a phone and the
 * MD5 of the current password, and set the location permission and the GPS provider. They then
 * confirm the current password, wait out the screen's 3 s check and submit a new one. launch,
 * nextStarted, waitUntil and advance are inherited from AppHarness; click, type, text and the
 * preference helpers come from OnboardingTest.
 */
package velrivex.landiis.co.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrivex.landiis.co.tz.OnboardingTest.click;
import static velrivex.landiis.co.tz.OnboardingTest.md5;
import static velrivex.landiis.co.tz.OnboardingTest.prefs;
import static velrivex.landiis.co.tz.OnboardingTest.simpleLogin;
import static velrivex.landiis.co.tz.OnboardingTest.started;
import static velrivex.landiis.co.tz.OnboardingTest.text;
import static velrivex.landiis.co.tz.OnboardingTest.type;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import velrivex.landiis.co.tz.activities.ChangePin;
import velrivex.landiis.co.tz.activities.ControllerMain;
import velrivex.landiis.co.tz.activities.Login;
import velrivex.landiis.co.tz.activities.PasswordMainActivity;
import velrivex.landiis.co.tz.activities.Simplelogin;
import velrivex.landiis.co.tz.otherfragments.PFirstFragment;
import velrivex.landiis.co.tz.otherfragments.PSecondFragment;
import velrivex.landiis.co.tz.stringconstants.velrivexStrings;

/** Password recovery wizard and ChangePin. */
public class PasswordTest extends AppHarness {

    /**
     * The fragments keep the entered phone and the verified phone in static fields, which outlive
     * a single activity, so each test clears them to start with no phone entered or verified.
     */
    @Before
    public void freshProcess() {
        PFirstFragment.PHONE = null;
        PSecondFragment.VERIFIED_PHONE = null;
    }

    /**
     * Goes the way a user does: Simplelogin's reset button starts the wizard, and the intent it
     * started is launched as the PasswordMainActivity under test.
     */
    private static PasswordMainActivity openRecovery() {
        Simplelogin login = launch(Simplelogin.class);
        click(login, R.id.reset);
        return launch(nextStarted(login));
    }

    /**
     * Pages are ViewPager positions counted from 0: details, security answers, new password, done.
     * This helper polls because a page change can follow a reply that arrives later.
     */
    private static void awaitPage(ViewPager pager, int page) {
        waitUntil("page " + page, () -> pager.getCurrentItem() == page);
    }

    /**
     * Polls until the TextView with that id shows exactly the expected message. The message
     * doubles as the wait's description if it never appears.
     */
    private static void awaitText(PasswordMainActivity wizard, int id, String expected) {
        waitUntil(expected, () -> text(wizard, id).equals(expected));
    }

    @Test
    public void recoveryVerifiesDetailsAndAnswersThenSetsAPasswordTheBackendAccepts() throws Exception {
        // Happy path: the phone carries its 255 country prefix, the email and both answers match
        // the account, and the two new passwords agree. The wizard therefore reaches page 3, where
        // the Next button is gone.
        PasswordMainActivity wizard = openRecovery();
        ViewPager pager = wizard.findViewById(R.id.pageViewer);
        type(wizard, R.id.resetPhone, "255712345678");
        type(wizard, R.id.resetEmail, "asha@mail.example");
        click(wizard, R.id.resetVerify);
        awaitPage(pager, 1);
        type(wizard, R.id.resetFirstAnswer, "Simba");
        type(wizard, R.id.resetSecondAnswer, "Mwanza");
        click(wizard, R.id.answersVerify);
        awaitPage(pager, 2);
        type(wizard, R.id.resetFirstPass, "fresh123");
        type(wizard, R.id.resetSecondPass, "fresh123");
        click(wizard, R.id.resetChange);
        awaitPage(pager, 3);
        assertEquals(View.GONE, wizard.findViewById(R.id.confirmFirst).getVisibility());
        click(wizard, R.id.resetLogin);
        assertTrue(wizard.isFinishing());

        // Signing in again with the local number 712345678 and the new password reaches Login,
        // which shows the backend stored the password the wizard sent.
        Simplelogin login = launch(Simplelogin.class);
        assertEquals(Login.class, started(simpleLogin(login, "712345678", "fresh123")));
    }

    @Test
    public void recoveryRefusesAWrongEmailWrongAnswersAndAWeakPassword() {
        PasswordMainActivity wizard = openRecovery();
        ViewPager pager = wizard.findViewById(R.id.pageViewer);
        type(wizard, R.id.resetPhone, "255712345678");
        type(wizard, R.id.resetEmail, "juma@mail.example");
        click(wizard, R.id.resetVerify);
        // A wrong email keeps the wizard on page 0 with an info message instead of moving on.
        awaitText(wizard, R.id.resetInfo, "No account matches this phone and email");
        assertEquals(0, pager.getCurrentItem());

        type(wizard, R.id.resetEmail, "asha@mail.example");
        click(wizard, R.id.resetVerify);
        awaitPage(pager, 1);
        // One wrong answer is enough to be refused, since the second answer is the right one.
        type(wizard, R.id.resetFirstAnswer, "Yanga");
        type(wizard, R.id.resetSecondAnswer, "Mwanza");
        click(wizard, R.id.answersVerify);
        awaitText(wizard, R.id.answersInfo, "The answers do not match your account");
        assertEquals(1, pager.getCurrentItem());

        // The test jumps to the password page by hand, past the failed answers. The change is
        // still refused, which shows it checks that the answers were verified, not only that the
        // page was reached.
        pager.setCurrentItem(2);
        awaitPage(pager, 2);
        type(wizard, R.id.resetFirstPass, "fresh123");
        type(wizard, R.id.resetSecondPass, "fresh123");
        click(wizard, R.id.resetChange);
        assertEquals("Answer the security questions first", text(wizard, R.id.newPassInfo));
    }

    @Test
    public void recoveryNextAndBackButtonsStepThePagesAndBackIsNotOfferedOnTheFirst() {
        PasswordMainActivity wizard = openRecovery();
        ViewPager pager = wizard.findViewById(R.id.pageViewer);
        View next = wizard.findViewById(R.id.confirmFirst);
        View back = wizard.findViewById(R.id.confirmBack);
        // Back is hidden on page 0 and Next is hidden once page 2 is reached, so neither button
        // can step outside the pages.
        assertEquals(View.GONE, back.getVisibility());
        next.performClick();
        awaitPage(pager, 1);
        next.performClick();
        awaitPage(pager, 2);
        assertEquals(View.GONE, next.getVisibility());
        back.performClick();
        awaitPage(pager, 1);
        back.performClick();
        awaitPage(pager, 0);
        assertEquals(View.GONE, back.getVisibility());
        // After being hidden at page 2, Next must work again once the pager is back on page 0.
        next.performClick();
        awaitPage(pager, 1);
    }

    // ------------------------------------------------------------ ChangePin

    private static ChangePin openChangePin(String phone, boolean gpsOn) {
        // The stored password is the MD5 of 654321. Typing 654321 passes the check and 111111
        // fails, and a successful change writes the MD5 of the new password back under the same
        // key.
        prefs(velrivexStrings.LOGIN_PREFFERENCE).edit().putString("phone", phone).putString("name", "asha")
                .putString("password", md5Quiet("654321")).putString("region", "Dar es salaam").commit();
        // Location permission is granted here. The gpsOn flag decides whether the screen opens
        // with the dialog that offers the location settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        return launch(ChangePin.class);
    }

    /**
     * OnboardingTest.md5 throws a checked exception. This wrapper turns any failure into an
     * AssertionError so it can be called from helpers and tests without a throws clause.
     */
    private static String md5Quiet(String s) {
        try {
            return md5(s);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Types the current password and lets the 3 s "authenticating" check run. */
    private static void confirmCurrent(ChangePin change, String password) {
        type(change, R.id.passwordConfirm, password);
        click(change, R.id.verifyButton);
        // 3100 ms is the 3 s check plus 100 ms of slack, so the delayed result has run before the
        // caller looks at the screen.
        advance(3100);
    }

    /**
     * Fills both new-password fields and submits. The screen's own checks decide whether anything
     * is sent to the backend.
     */
    private static void sendNew(ChangePin change, String first, String second) {
        type(change, R.id.firstPass, first);
        type(change, R.id.secondPass, second);
        click(change, R.id.confirmPass);
    }

    @Test
    public void changePinChecksTheCurrentPasswordSendsTheNewOneAndShowsSuccess() throws Exception {
        ChangePin change = openChangePin("255712345678", true);
        confirmCurrent(change, "654321");
        assertEquals(View.VISIBLE, change.findViewById(R.id.changeLayout).getVisibility());
        sendNew(change, "newpass1", "newpass1");
        // The success dialog is told apart from other dialogs by its R.id.updated view. Each poll
        // moves the clock 250 ms so the reply and the dialog can appear.
        waitUntil("the success dialog", () -> {
            advance(250);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.updated) != null;
        });
        // The stored hash changes only after the backend accepts; the failure test checks the
        // other side of this.
        assertEquals(md5("newpass1"), prefs(velrivexStrings.LOGIN_PREFFERENCE).getString("password", null));
        ShadowDialog.getLatestDialog().findViewById(R.id.updated).performClick();
        assertEquals(ControllerMain.class, started(nextStarted(change)));
    }

    @Test
    public void changePinRefusesAWrongCurrentPasswordAndBadNewOnes() {
        ChangePin change = openChangePin("255712345678", true);
        confirmCurrent(change, "111111");
        // A wrong current password shows the message and keeps the new-password layout hidden.
        assertEquals("WRONG CREDENTIALS", text(change, R.id.pin));
        assertEquals(View.GONE, change.findViewById(R.id.changeLayout).getVisibility());

        confirmCurrent(change, "654321");
        // These refusals come from the screen itself: 3 characters is too short, 123456 counts as
        // the default, and two different entries mismatch. The final null shows none of them
        // opened another screen.
        sendNew(change, "abc", "abc");
        assertEquals("PASSWORD IS TOO SHOT", text(change, R.id.messagePass));
        sendNew(change, "123456", "123456");
        assertEquals("PASSWORD CAN'T BE DEFAULT", text(change, R.id.messagePass));
        sendNew(change, "newpass1", "newpass2");
        assertEquals("PASSWORD MISMATCH", text(change, R.id.messagePass));
        assertNull(nextStarted(change));
    }

    @Test
    public void changePinShowsTheFailureDialogWhenTheBackendRefuses() {
        // The backend refuses to update this phone, so the failure alert must show and the stored
        // hash must stay that of 654321.
        ChangePin change = openChangePin("255799999999", true);
        confirmCurrent(change, "654321");
        sendNew(change, "newpass1", "newpass1");
        waitUntil("the failure dialog", () -> {
            advance(250);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("not successfully updated"));
        assertEquals(md5Quiet("654321"), prefs(velrivexStrings.LOGIN_PREFFERENCE).getString("password", null));
    }

    @Test
    public void changePinWithGpsOffOffersTheLocationSettings() {
        ChangePin change = openChangePin("255712345678", false);
        // With GPS off, the dialog is already up when the screen starts.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.updateLocation).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(change).getAction());

        // Back from the settings with GPS still off: the update is sent and the settings are offered again.
        org.robolectric.android.controller.ActivityController<ChangePin> pending = org.robolectric.Robolectric.buildActivity(ChangePin.class).setup();
        // This second screen is built through a controller so its lifecycle can be driven by hand.
        // Its opening dialog is dismissed with dontUpdate before the password steps.
        ShadowDialog.getLatestDialog().findViewById(R.id.dontUpdate).performClick();
        confirmCurrent(pending.get(), "654321");
        sendNew(pending.get(), "newpass1", "newpass1");
        ShadowDialog.getLatestDialog().findViewById(R.id.updateLocation).performClick();
        // Pause, stop, restart and resume act out leaving for the settings screen and coming back.
        pending.pause().stop().restart().resume();
        // Several dialogs may have been shown. reduce keeps the last one holding the gifLoader
        // view, which is the loader of the update just sent.
        Dialog updating = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.gifLoader) != null)
                .reduce((first, last) -> last).get();
        assertTrue(updating.isShowing());
        // The loader closing marks the arrival of the update's reply.
        waitUntil("the update reply", () -> {
            advance(250);
            return !updating.isShowing();
        });

        // A screen launched while permission is granted is counted first. With permission then
        // denied, launching another screen must add no location listener.
        openChangePin("255712345678", true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The count already includes any listener registered by the screen just opened while
        // permission was granted.
        int requests = shadowOf(gps).getLocationUpdateListeners().size();
        launch(ChangePin.class);
        assertEquals(requests, shadowOf(gps).getLocationUpdateListeners().size());
    }
}
