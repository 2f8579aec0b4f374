/*
 * Drives the customer money screens under Robolectric: budget planning, balance, expenses, paying
 * an agent by QR, the direct-payment QR and phone-to-phone transfer. Each test first writes the
 * login preferences with signIn, so no login screen runs. It then launches activities, types into
 * fields, clicks buttons and polls with await or waitUntil until the reply shows, before checking
 * texts, dialogs, toasts and the log database. payAgent chains the scanner and payment screens:
 * Numberloadpay gets a fake scan, and the intent it starts is launched as Payments and filled in.
 * clearStatics resets static screen fields and grants the camera before every test.
 */
package velrivex.landiis.co.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import velrivex.landiis.co.tz.activities.Budgetting;
import velrivex.landiis.co.tz.activities.Numberloadpay;
import velrivex.landiis.co.tz.activities.OperatorMainActivity;
import velrivex.landiis.co.tz.activities.Payeqrmakerdirect;
import velrivex.landiis.co.tz.activities.Paymentdirect;
import velrivex.landiis.co.tz.activities.Payments;
import velrivex.landiis.co.tz.activities.Transactions;
import velrivex.landiis.co.tz.activities.Transfer;
import velrivex.landiis.co.tz.activities.Viewbalance;
import velrivex.landiis.co.tz.activities.Viewbudgeting;
import velrivex.landiis.co.tz.databasepackage.DBLogs;

/** Customer money jobs: budget plan, balance, expenses, paying an agent, the payment QR, transfer. */
public class MoneyTest extends AppHarness {

    /**
     * Phones in the 255-prefixed form that signIn stores. The assertions expect ASHA to start at
     * 100,000.00TZS and JUMA to be refused a 5000 payment for lack of balance. JUMA's number is
     * also the one the self-transfer case sends to, as 0700000002.
     */
    static final String ASHA = "255712345678", JUMA = "255700000002";
    /**
     * Three space-separated fields. The payment reply names the first, 300100, as the receiver,
     * the operator test signs in with 555555 as ID, and the last field appears as "AGENT NAME:
     * Juma_Shop". A first field of 300999 is refused as invalid details, and dropping the name
     * ("300100 555555") gives ACCOUNT NUMBER ERROR without opening Payments.
     */
    static final String AGENT_QR = "300100 555555 Juma_Shop";

    /**
     * Static fields outlive one activity, so a value a previous test left in them could change
     * what the next screen shows or charges.
     */
    @Before
    public void clearStatics() {
        // Puts the budget screen's static state back to its starting values, including the text
        // shown when no balance was fetched.
        Budgetting.amountRemained = 0;
        Budgetting.DaysLeft = 0;
        Budgetting.amountBalance = "COULD NOT GET BALANCE";
        Payments.SERVICE_AMOUNT = null;
        Paymentdirect.SERVICE_AMOUNT = null;
        // With the camera granted, Numberloadpay and OperatorMainActivity can take a scan without
        // a permission prompt. agentPaymentRulesPinQrAndBalance denies it again for its last
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** What Login stores for a signed-in customer (its own tests cover that step). */
    static void signIn(String phone, String password, String name) {
        // The password is stored as its MD5 hex, the form Login checks against. commit() writes
        // synchronously, so the activity launched next already reads the signed-in customer.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefeerencesData", Context.MODE_PRIVATE).edit()
                .putString("phone", phone).putString("password", md5(password)).putString("name", name).commit();
    }

    /**
     * Lowercase hex MD5 of the text's bytes in the platform's default charset. For the digit PINs
     * used here that equals the UTF-8 form OnboardingTest hashes.
     */
    static String md5(String text) {
        try {
            // BigInteger(1, ...) reads the digest as a positive number, which drops leading zero
            // bytes. "%032x" pads back to 32 hex digits, so a digest starting 0x0a prints as
            // "0a..." instead of "a...".
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
        } catch (Exception e) {
            // The checked exception becomes an AssertionError, so callers such as signIn need no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** What the camera hands the scanner's handler for a code with this text. */
    static Result qr(String text) {
        // Raw bytes and result points are null because the handlers here only read the text and
        // format.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity check sees the device as offline for
        // the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Title and texts of the dialog shown last (framework or support AlertDialog). */
    static String latestDialog() {
        // Framework AlertDialogs expose title and message through their shadow. Any other dialog,
        // such as a support AlertDialog or a custom layout, is read as the texts of its whole
        // window.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            return shadowOf((AlertDialog) d).getTitle() + "\n" + shadowOf((AlertDialog) d).getMessage();
        }
        // No dialog yields "", so callers' contains and startsWith checks fail as assertions
        // rather than with a NullPointerException.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** waitUntil, telling what the screen shows when the condition never holds. */
    static void await(Activity a, String what, java.util.function.BooleanSupplier condition) {
        try {
            waitUntil(what, condition);
        } catch (AssertionError e) {
            // Keeps the original timeout message and adds the screen's texts, so a failing wait
            // shows what the activity displayed instead.
            throw new AssertionError(e.getMessage() + "; the screen shows:\n" + screen(a));
        }
    }

    static String shownRows(RecyclerView list) {
        // A RecyclerView only creates and binds row views during layout. Measuring and laying it
        // out at a fixed 1080x4000 makes its rows exist so texts can read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    /** Pays the agent from Numberloadpay's scan through Payments; returns Payments after the reply. */
    static Payments payAgent(String code, String amount, String pin) {
        // The scan must go through handleResult, because Payments is launched from the intent the
        // scanner started. nextStarted returns null when the code was refused.
        Numberloadpay scanner = launch(Numberloadpay.class);
        scanner.handleResult(qr(code));
        Payments pay = launch(nextStarted(scanner));
        // The amount is typed before verifyButton, and the PIN is typed only after it, before
        // selfpay.
        type(pay, R.id.amount, amount);
        pay.findViewById(R.id.verifyButton).performClick();
        type(pay, R.id.firstPass, pin);
        pay.findViewById(R.id.selfpay).performClick();
        // Returned right after the click. Callers wait on messagePass for the reply, except the
        // wrong-PIN case, whose message is already set when the click returns.
        return pay;
    }

    @Test
    public void budgetPlanIsMadeSentAndShown() {
        signIn(ASHA, "654321", "asha");
        Viewbudgeting none = launch(Viewbudgeting.class);
        waitUntil("the no-budget view", () -> none.findViewById(R.id.startButton) != null);
        none.findViewById(R.id.startButton).performClick();
        // Lets time pass so the screen's delayed start of the planning activity has happened
        // before nextStarted is read.
        advance(1000);
        Budgetting plan = launch(nextStarted(none));
        await(plan, "the balance", () -> text(plan, R.id.balance).equals("100,000.00TZS"));
        type(plan, R.id.amountEntered, "30000");
        // Per-day amount for 30000: 30000 / 3000 = 10 days, which matches "10 DAYS" on the plan
        // screen later.
        assertEquals("3000.00TZS", text(plan, R.id.amount));
        plan.findViewById(R.id.medium).performClick();
        plan.findViewById(R.id.saveButton).performClick();
        await(plan, "the plan saved", () -> text(plan, R.id.commentTitle).equals("Successful"));
        // Gives the success screen time to open Viewbudgeting before nextStarted is read.
        advance(2000);
        Viewbudgeting shown = launch(nextStarted(plan));
        await(shown, "the plan", () -> text(shown, R.id.budgetType).equals("MEDIAM"));
        assertEquals("3000.00TZS", text(shown, R.id.amountPeday));
        assertEquals("10 DAYS", text(shown, R.id.daysLeft));
        assertEquals("30000.00TZS", text(shown, R.id.selectedBudget));
        // The plan screen shows the balance grouped ("100,000.00TZS") while this screen shows it
        // ungrouped.
        assertEquals("100000.00TZS", text(shown, R.id.myBalance));
    }

    @Test
    public void budgetNeedsMoreThan5000AndTheBalanceToCoverIt() {
        signIn(JUMA, "111222", "juma");
        Budgetting plan = launch(Budgetting.class);
        type(plan, R.id.amountEntered, "8000");
        // Dropping the entry from 8000 to 4000 replaces the per-day text with "LESS AMOUNT". The
        // following save must then neither send the plan nor disable the button.
        type(plan, R.id.amountEntered, "4000");
        assertEquals("LESS AMOUNT", text(plan, R.id.amount));
        plan.findViewById(R.id.low).performClick();
        plan.findViewById(R.id.saveButton).performClick();
        // Lowered below the threshold, the plan of 8000 is not sent.
        assertTrue(plan.findViewById(R.id.saveButton).isEnabled());
        type(plan, R.id.amountEntered, "8000");
        plan.findViewById(R.id.saveButton).performClick();
        // 8000 passes the minimum, but JUMA's balance does not cover it, so the backend reply is a
        // failure and the button stays enabled for another try.
        await(plan, "the refusal", () -> text(plan, R.id.commentTitle).equals("Failed"));
        assertTrue(text(plan, R.id.commentInfo).contains("insufficiency balance"));
        assertTrue(plan.findViewById(R.id.saveButton).isEnabled());
    }

    @Test
    public void agentIsPaidAndTheDebitShowsInBalanceLogsAndExpenses() {
        signIn(ASHA, "654321", "asha");
        Payments pay = payAgent(AGENT_QR, "5000", "654321");
        assertEquals("AGENT NAME: Juma_Shop", text(pay, R.id.agent_name));
        await(pay, "the payment", () -> text(pay, R.id.messagePass).equals("PAYMENT COMPLETED SUCCESSFULLY"));
        assertTrue(text(pay, R.id.returnInfo).startsWith("5000.00 was successfully sent to 300100"));
        // 100,000 - 5,000 = 95,000, the balance the success dialog reports and Viewbalance shows
        // next.
        assertTrue(latestDialog().contains("Payment completed successfully \n95000"));
        Cursor logs = new DBLogs(pay).fetchLogs();
        // Exactly one log row, written for this payment.
        assertTrue(logs != null && logs.getCount() == 1 && logs.getString(logs.getColumnIndex("title")).equals("PAYMENT INFO"));

        Viewbalance balance = launch(Viewbalance.class);
        await(balance, "the balance", () -> text(balance, R.id.displayBalance).equals("95,000.00TZS"));
        Transactions expenses = launch(Transactions.class);
        RecyclerView list = expenses.findViewById(R.id.recycler_view);
        // The adapter is set only when the expenses reply arrives, so each poll moves time forward
        // by 100 ms before checking.
        waitUntil("the expenses", () -> {
            advance(100);
            return list.getAdapter() != null;
        });
        String rows = shownRows(list);
        assertTrue(rows, rows.contains("MULTIPLE SERVICES") && rows.contains("5,000.00TZS"));

        // An unknown phone makes the next expenses request be refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefeerencesData", Context.MODE_PRIVATE).edit()
                .putString("phone", "255799999999").commit();
        // This activity is stopped before its reply arrives. The count of 1 below shows that only
        // the launched Transactions toasts the refusal.
        org.robolectric.Robolectric.buildActivity(Transactions.class).setup().pause().stop(); // left before the reply
        launch(Transactions.class);
        waitUntil("the refusal", () -> {
            advance(100);
            return "WRONG DETAILS".equals(ShadowToast.getTextOfLatestToast());
        });
        // After the refusal the last dialog is no longer on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Extra time lets any late reply land. The toast count staying at 1 shows the stopped
        // screen added none.
        advance(1000);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void agentPaymentRulesPinQrAndBalance() {
        signIn(JUMA, "111222", "juma");
        Payments wrongPin = payAgent(AGENT_QR, "500", "999999");
        // Checked without waiting: a PIN that does not match 111222 is refused on the click
        // itself.
        assertEquals("WRONG CREDENTIALS", text(wrongPin, R.id.messagePass));

        Payments poor = payAgent(AGENT_QR, "5000", "111222");
        await(poor, "the refusal", () -> text(poor, R.id.messagePass).equals("INSUFFICIENT BALANCE"));

        Payments unknownAgent = payAgent("300999 555555 Juma_Shop", "500", "111222");
        await(unknownAgent, "the refusal", () -> text(unknownAgent, R.id.messagePass).equals("INVALID PAYMENT DETAILS"));

        Numberloadpay scanner = launch(Numberloadpay.class);
        scanner.handleResult(qr("300100 555555"));
        assertNull(nextStarted(scanner));
        assertTrue(latestDialog().contains("ACCOUNT NUMBER ERROR!"));

        // The camera refused for good: the scanner closes instead of asking again on each resume.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        Numberloadpay blind = launch(Numberloadpay.class);
        // Simulates the user refusing the camera in the system prompt. The scanner must finish
        // rather than stay open without a camera.
        blind.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(blind.isFinishing());
    }

    @Test
    public void balanceOfflineWarns() {
        signIn(ASHA, "654321", "asha");
        offline();
        Viewbalance balance = launch(Viewbalance.class);
        // Offline, the screen warns at once and never fills displayBalance with a TZS amount.
        assertTrue(latestDialog().startsWith("WARNING!"));
        assertTrue(!text(balance, R.id.displayBalance).contains("TZS"));
    }

    @Test
    public void directPaymentQrIsChargedByTheAgentsOperator() {
        signIn(ASHA, "654321", "asha");
        Numberloadpay scanner = launch(Numberloadpay.class);
        scanner.handleResult(qr(AGENT_QR));
        Payments pay = launch(nextStarted(scanner));
        type(pay, R.id.amount, "2000");
        pay.findViewById(R.id.verifyButton).performClick();
        type(pay, R.id.firstPass, "654321");
        // confirmPass, unlike selfpay in payAgent, leads to the QR maker screen for the operator
        // to charge.
        pay.findViewById(R.id.confirmPass).performClick();
        org.robolectric.android.controller.ActivityController<Payeqrmakerdirect> shown =
                Robolectric.buildActivity(Payeqrmakerdirect.class, nextStarted(pay)).setup();
        // Recreated (turned), the QR keeps its amount though the caller's is gone.
        Payments.SERVICE_AMOUNT = "500";
        Payeqrmakerdirect maker = shown.recreate().get();
        assertEquals("DUE AMOUNT: 2000.00TZS", text(maker, R.id.paymentAmount));

        // the agent's operator 555555, signed in as OperatorLoadGif/OperatorControllerActivity leave it
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("ID", "555555").putString("email", "300100").putString("password", md5("135790")).commit();
        // The "pay" action makes OperatorMainActivity treat the next scan as a charge.
        RuntimeEnvironment.getApplication().getSharedPreferences("scanTypePref", Context.MODE_PRIVATE).edit()
                .putString("ACTION", "pay").commit();
        OperatorMainActivity operator = launch(OperatorMainActivity.class);
        operator.handleResult(qr(maker.PAYMENT_TEXT));
        await(operator, "the charge", () -> screen(operator).contains("BILL STATUS: PAID"));
        // 100,000 - 2,000 = 98,000 left on ASHA's account after the operator charged the QR.
        assertTrue(screen(operator).contains("CURRENT BALANCE: 98000"));
    }

    @Test
    public void transferSendsMoneyToAnotherPhone() {
        signIn(ASHA, "654321", "asha");
        Transfer send = launch(Transfer.class);
        type(send, R.id.receiverPhone, "0700000002");
        type(send, R.id.transferAmount, "2000");
        type(send, R.id.transferPin, "654321");
        send.findViewById(R.id.sendMoney).performClick();
        await(send, "the transfer", () -> text(send, R.id.transferStatus).startsWith("SENT"));
        // The local number 0700000002 is shown in international form, +255700000002, and the
        // amount with two decimals.
        assertEquals("SENT 2000.00TZS TO +255700000002", text(send, R.id.transferStatus));
        // 100,000 - 2,000 = 98,000, shown grouped in the dialog.
        assertTrue(latestDialog().contains("New balance: 98,000.00TZS"));
    }

    @Test
    public void transferRefusals() {
        signIn(JUMA, "111222", "juma");
        Transfer send = launch(Transfer.class);
        // Each row holds receiver, amount, PIN and expected status. The 11-digit amount is above
        // int's 2,147,483,647. The last receiver is JUMA's own number, 255700000002.
        String[][] cases = {
                {"0712345678", "99999999999", "111222", "ENTER A VALID AMOUNT"},
                {"0712345678", "500", "000000", "WRONG PIN"},
                {"0712345678", "5000", "111222", "INSUFFICIENT BALANCE"},
                {"0799999999", "500", "111222", "PHONE NUMBER HAS NO ACCOUNT"},
                {"0700000002", "500", "111222", "YOU CAN NOT SEND MONEY TO YOUR OWN ACCOUNT"},
        };
        // One Transfer screen serves every case. All three fields are retyped each time, and each
        // expected status differs from the one before it, so every await needs a new reply.
        for (String[] c : cases) {
            type(send, R.id.receiverPhone, c[0]);
            type(send, R.id.transferAmount, c[1]);
            type(send, R.id.transferPin, c[2]);
            send.findViewById(R.id.sendMoney).performClick();
            await(send, c[3], () -> text(send, R.id.transferStatus).equals(c[3]));
        }
    }
}
