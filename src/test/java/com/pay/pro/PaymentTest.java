/*
 * Each test opens TransferSummaryActivity through open(), which signs in VENDOR and waits until
 * the screen's loading dialog has shown and closed. The test then types into fields, taps Pay, and
 * reads a field error, waits for an alert, or follows the started activity to a receipt screen.
 * Outcomes are checked both on screen and against the server's user balances and records, reached
 * through the server field and the waitUntil, idle, shown and text helpers inherited from AppTest.
 * Alerts are told apart from list and chooser dialogs by their tv_message view.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.TransferSummaryActivity;
import com.pay.pro.DashBoard.Fragment.WithdrawActivity;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.stub.PaymentCalls;
import com.pay.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Payments, from the screen the dashboard's service tap opens. */
public class PaymentTest extends AppTest {

    /**
     * Signed-in user's cell number; the balance checks below all work from 500, the value
     * tooLargeAndZeroAmountsAreRefused finds unchanged.
     */
    private static final String VENDOR = "71234567";

    // ---- helpers ----

    /** TransferSummaryActivity as DashBoardActivity starts it for "transfersummary", once loaded. */
    private TransferSummaryActivity open(String type, String id) {
        // Signs in before the activity is built, so its first load already runs as this user.
        signedInAs(VENDOR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferSummaryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        TransferSummaryActivity a = Robolectric.buildActivity(TransferSummaryActivity.class, intent).setup().get();
        // Returns only after settled(), so tests start once the screen's data has loaded.
        waitUntil(() -> settled(a));
        return a;
    }

    /** The screen's "Please Wait..." dialog has come and gone. */
    private static boolean settled(Activity a) {
        // Stays false until one of this activity's own dialogs has been shown, so the wait cannot
        // pass before loading has even started.
        boolean seen = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Compares owners, which skips dialogs left from an earlier screen in the same test,
            // such as the first activity in shareToACellNumberAndToAVendorNumber.
            if (d.getOwnerActivity() == a) {
                seen = true;
                if (d.isShowing()) {
                    return false;
                }
            }
        }
        // True only when at least one own dialog was shown and none of them is still showing.
        return seen;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        // Null when the layout shows no error, so assertEquals can check for an absent message.
        return e == null ? null : e.toString();
    }

    /** The last alert (a dialog with a message) that shows, if any. */
    private static Dialog alertDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so the most recently shown open alert wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Dialogs without tv_message, such as the option list and package chooser, are not
            // counted as alerts.
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.tv_message) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static String alert() {
        Dialog d = alertDialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
    }

    private static void closeAlert() {
        // Throws NullPointerException when no alert is showing, so callers wait for one first.
        alertDialog().findViewById(R.id.tv_ok).performClick();
    }

    private String payAndWaitAlert(Activity a) {
        a.findViewById(R.id.btn_pay).performClick();
        // The wait only guarantees that an alert exists; the return reads the newest one again.
        waitUntil(() -> alert() != null);
        return alert();
    }

    /** Taps Pay and follows the screen it opens. */
    private Intent pay(Activity a) {
        a.findViewById(R.id.btn_pay).performClick();
        // peek leaves the intent in place for the wait; get then consumes it, so a later pay() on
        // the same activity sees only its own start.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The receipt screen the intent opens, once loaded. */
    private TransactionSuccessfulActivity receipt(Intent intent) {
        // Fails at once if Pay opened some other screen, such as the withdrawal step.
        assertEquals(TransactionSuccessfulActivity.class.getName(), intent.getComponent().getClassName());
        TransactionSuccessfulActivity r = Robolectric.buildActivity(TransactionSuccessfulActivity.class, intent).setup().get();
        waitUntil(() -> shown(r.findViewById(R.id.ln_receipt)));
        return r;
    }

    private double balance(String cell) {
        // Read from the server, so it reflects what was actually debited, not what the screen
        // shows.
        return server.userByCell(cell).balance;
    }

    private StubServer.Record lastRecord(String cell) {
        List<StubServer.Record> list = server.recordsOf(server.userByCell(cell));
        // The newest record is last; throws when the user has none.
        return list.get(list.size() - 1);
    }

    // ---- payments ----

    @Test
    public void simpleServicePaysAndShowsTheReceipt() {
        TransferSummaryActivity a = open("service", "2");
        assertTrue(shown(a.findViewById(R.id.input_layout_smart_card_number)));
        type(a, R.id.et_smart_card_number, "4020001234");
        type(a, R.id.et_amount, "50");
        // 50 typed plus a fee of 3 gives 53.0; paying it leaves 500 - 53 = 447.
        assertEquals("53.0", text(a, R.id.tv_total));

        TransactionSuccessfulActivity r = receipt(pay(a));
        assertEquals("DStv Botswana", text(r, R.id.tv_service_name));
        assertEquals("P53.00", text(r, R.id.tv_total));
        assertEquals("4020001234", text(r, R.id.tv_reference));
        assertEquals(447.0, balance(VENDOR), 0.001);
        assertEquals("prepaid", lastRecord(VENDOR).category);
    }

    @Test
    public void airtimeVoucherGivesAVoucherPin() {
        TransferSummaryActivity a = open("service", "1");
        // Airtime starts on P10; position 1 of the three options is P20, charged with no fee, so
        // 500 - 20 = 480.
        assertEquals("P10", text(a, R.id.tv_you_are_sending));
        a.findViewById(R.id.ll_sending_drop_down).performClick();
        AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(3, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("P20", text(a, R.id.tv_you_are_sending));
        assertEquals("20.0", text(a, R.id.tv_total));

        TransactionSuccessfulActivity r = receipt(pay(a));
        assertTrue(shown(r.findViewById(R.id.ll_voucher_number)));
        assertTrue(text(r, R.id.tv_voucher_number).matches("\\d{14}"));
        assertEquals(480.0, balance(VENDOR), 0.001);
    }

    @Test
    public void electricityChecksTheMeterNumber() {
        TransferSummaryActivity a = open("service", "3");
        type(a, R.id.et_amount, "50");
        // The first tap has an empty meter number, the next has ten digits; only eleven digits
        // pass.
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("Enter Meter Number", error(a, R.id.input_layout_meter_number));
        type(a, R.id.et_meter_number, "0412345678");
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("Meter number must be 11 digit", error(a, R.id.input_layout_meter_number));

        type(a, R.id.et_meter_number, "04123456789");
        TransactionSuccessfulActivity r = receipt(pay(a));
        assertEquals("04123456789", text(r, R.id.tv_reference));
        // 500 - 50 = 450, so no fee is charged for this service.
        assertEquals(450.0, balance(VENDOR), 0.001);
        assertEquals("04123456789", lastRecord(VENDOR).fields.get("meter_number"));
    }

    @Test
    public void voucherServicePaysByCardNumber() {
        TransferSummaryActivity a = open("service", "4");
        // "P50-1 Month" is 50, not 5.
        assertEquals("50.0", text(a, R.id.tv_total));
        type(a, R.id.et_card_number, "12345");
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("Enter Valid Card Number", error(a, R.id.input_layout_card_number));
        type(a, R.id.et_card_number, "12345678901");

        TransactionSuccessfulActivity r = receipt(pay(a));
        // The screen shows 50.0 but the receipt charges 52.00, a fee of 2, leaving 448.
        assertEquals("P52.00", text(r, R.id.tv_total));
        assertEquals(448.0, balance(VENDOR), 0.001);
    }

    @Test
    public void shareToACellNumberAndToAVendorNumber() {
        TransferSummaryActivity a = open("service", "12");
        // An eight-digit number starting with 7 that belongs to a user hides the reference field
        // and credits that user directly.
        type(a, R.id.et_vendor_no, "72345678");
        assertFalse(shown(a.findViewById(R.id.input_payload_layout_card_number)));
        type(a, R.id.et_amount, "20");
        receipt(pay(a));
        // The vendor pays 20 plus a fee of 1 (500 - 21 = 479), and the payee's balance reaches
        // 170.
        assertEquals(479.0, balance(VENDOR), 0.001);
        assertEquals(170.0, balance("72345678"), 0.001);
        assertTrue(lastRecord("72345678").credit);

        TransferSummaryActivity b = open("service", "12");
        type(b, R.id.et_vendor_no, "70000001");
        // A number with no user behind it shows the reference field, which must be filled before
        // paying.
        assertTrue(shown(b.findViewById(R.id.input_payload_layout_card_number)));
        type(b, R.id.et_amount, "30");
        assertEquals("Please enter reference number.", payAndWaitAlert(b));
        closeAlert();
        type(b, R.id.et_payload_card_number, "INV-77");
        receipt(pay(b));
        assertEquals("INV-77", lastRecord(VENDOR).fields.get("reference"));
        // 479 - 30 - 1 = 448, the same fee of 1 as the first share.
        assertEquals(448.0, balance(VENDOR), 0.001);
    }

    @Test
    public void withdrawalWithThePinTheCustomerReceived() {
        TransferSummaryActivity a = open("service", "8");
        assertEquals("You Are Withdrawing", text(a, R.id.tv_label_sending));
        type(a, R.id.et_vendor_no, "72345678");
        type(a, R.id.et_id_number, "234567891");
        type(a, R.id.et_amount, "50");
        // For service 8, Pay starts WithdrawActivity rather than a receipt.
        Intent next = pay(a);
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());

        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
        assertEquals("Neo", text(w, R.id.tv_name));
        assertEquals("Sebina", text(w, R.id.tv_surname));
        assertEquals("50.00", text(w, R.id.tv_amount));
        assertEquals("5.00", text(w, R.id.tv_fee));
        String pin = PaymentCalls.withdrawalPin("72345678");
        // Chooses a PIN that is certain to differ from the one issued for this customer.
        type(w, R.id.et_withdraw_pin, pin.equals("0000") ? "1111" : "0000");
        assertEquals("The withdrawal PIN is not correct.", payAndWaitAlertOk(w));

        type(w, R.id.et_withdraw_pin, pin);
        w.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> shadowOf(w).peekNextStartedActivity() != null);
        TransactionSuccessfulActivity r = receipt(shadowOf(w).getNextStartedActivity());
        assertEquals("P50.00", text(r, R.id.tv_amount));
        // The vendor is credited the 50 paid out, and the customer loses 55, the amount plus the
        // 5.00 fee.
        assertEquals(550.0, balance(VENDOR), 0.001);
        assertEquals(95.0, balance("72345678"), 0.001);
    }

    /**
     * Taps btn_ok, the withdrawal screen's button, and closes the alert before returning its text,
     * so the PIN can be retyped.
     */
    private String payAndWaitAlertOk(Activity w) {
        w.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> alert() != null);
        String message = alert();
        closeAlert();
        return message;
    }

    @Test
    public void rsaAccountFindsTheBalanceAndPaysTheAmountDue() {
        TransferSummaryActivity a = open("bank", "6");
        // 10 characters start the lookup (and it is not cleared again).
        type(a, R.id.et_reference, "1234567890");
        // The balance link appears once the lookup has answered, and the amount due of 150 is
        // filled in.
        waitUntil(() -> shown(a.findViewById(R.id.ln_add_check_balance)));
        assertEquals("150", text(a, R.id.et_amount));

        a.findViewById(R.id.ln_add_check_balance).performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        assertEquals("Standard", ((TextView) balance.findViewById(R.id.et_current_package_name)).getText().toString());
        assertEquals("150", ((TextView) balance.findViewById(R.id.et_amount_to_pay)).getText().toString());
        balance.dismiss();

        a.findViewById(R.id.et_amount).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("Choose Your Package", ((TextView) chooser.findViewById(R.id.tv_header_label)).getText().toString());
        AdapterView<?> grid = chooser.findViewById(R.id.gv_list_data);
        assertEquals(3, grid.getCount());
        // Picks the third of the three packages; submitting copies its price, 260.0, into the
        // amount.
        grid.performItemClick(null, 2, 2);
        chooser.findViewById(R.id.rv_submit).performClick();
        assertEquals("260.0", text(a, R.id.et_amount));

        type(a, R.id.et_amount, "100");
        a.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> alert() != null);
        // Paying less than the amount due brings up an alert with a yes option carrying
        // active_message; closeAlert dismisses it through tv_ok.
        assertNotNull(alertDialog().findViewById(R.id.tv_yes));
        assertEquals(a.getString(R.string.active_message), alert());
        closeAlert();

        type(a, R.id.et_amount, "150");
        TransactionSuccessfulActivity r = receipt(pay(a));
        assertEquals("1234567890", text(r, R.id.tv_reference));
        // 150 plus a fee of 5: 500 - 155 = 345.
        assertEquals(345.0, balance(VENDOR), 0.001);
        assertEquals("bank", lastRecord(VENDOR).category);
    }

    @Test
    public void billPayShowsTheConvertedAmount() {
        TransferSummaryActivity a = open("bank", "10");
        assertTrue(shown(a.findViewById(R.id.ll_f_exchange_rate)));
        type(a, R.id.et_reference, "TEL-556677");
        type(a, R.id.et_amount, "100");
        // 100 converts to 130.0 for display, while the total charged is 100 plus a fee of 5,
        // leaving 395.
        assertEquals("130.0", text(a, R.id.tv_f_exchange_rate));
        assertEquals("105.0", text(a, R.id.tv_total));

        TransactionSuccessfulActivity r = receipt(pay(a));
        assertEquals("TEL-556677", text(r, R.id.tv_reference));
        assertEquals(395.0, balance(VENDOR), 0.001);
    }

    @Test
    public void botswanaBankAccountSendsAccountAndSender() {
        TransferSummaryActivity a = open("botswana_bank", "5");
        type(a, R.id.et_reciepent_name, "Mpho Dube");
        type(a, R.id.et_account_no, "62001112223");
        type(a, R.id.et_reference, "Rent");
        type(a, R.id.et_sender_name, "Kagiso Molefe");
        type(a, R.id.et_sender_cell_number, "7123");
        a.findViewById(R.id.btn_pay).performClick();
        // A four-digit sender cell number is rejected before any request is sent.
        assertEquals("Enter Valid Sender Cell Number", error(a, R.id.input_layout_sender_cell_number));
        type(a, R.id.et_sender_cell_number, "71234567");
        type(a, R.id.et_amount, "200");

        TransactionSuccessfulActivity r = receipt(pay(a));
        assertEquals("62001112223", text(r, R.id.tv_reference));
        StubServer.Record record = lastRecord(VENDOR);
        assertEquals("62001112223", record.fields.get("account_number"));
        assertEquals("Kagiso Molefe", record.fields.get("sender_name"));
        assertEquals("Mpho Dube", record.fields.get("receipt_name"));
        // 200 plus a fee of 5: 500 - 205 = 295.
        assertEquals(295.0, balance(VENDOR), 0.001);
    }

    @Test
    public void tooLargeAndZeroAmountsAreRefused() {
        TransferSummaryActivity a = open("service", "2");
        type(a, R.id.et_smart_card_number, "4020001234");
        // 600 exceeds the 500 balance; the later 0 is refused too, and neither writes a record.
        type(a, R.id.et_amount, "600");
        assertTrue(payAndWaitAlert(a).startsWith("Your balance is too low"));
        closeAlert();
        type(a, R.id.et_amount, "0");
        assertEquals("Please enter valid amount", payAndWaitAlert(a));
        assertEquals(500.0, balance(VENDOR), 0.001);
        assertTrue(server.recordsOf(server.userByCell(VENDOR)).isEmpty());
    }

    // ---- validation branches and error paths ----

    @Test
    public void amountsKeepTheirDecimalsAndCellNumbersNeedEightDigitsFrom7() {
        TransferSummaryActivity a = open("service", "2");
        type(a, R.id.et_smart_card_number, "4020001234");
        type(a, R.id.et_amount, "10.05");
        receipt(pay(a));
        // The amount reaches the server as 10.05, without rounding.
        assertEquals(10.05, lastRecord(VENDOR).amount, 0.0001);

        TransferSummaryActivity b = open("service", "12");
        type(b, R.id.et_amount, "20");
        // Both a number that is too short and an eight-digit number starting with 6 are rejected.
        for (String wrong : new String[]{"7123", "61234567"}) {
            type(b, R.id.et_vendor_no, wrong);
            b.findViewById(R.id.btn_pay).performClick();
            assertEquals("Enter Valid Cell Number", error(b, R.id.input_layout_vendor_no));
        }
    }

    @Test
    public void anExpiredSessionShowsOneDialogThatLogsOut() {
        TransferSummaryActivity a = open("service", "2");
        // Issues the user a new token on the server, so the token the screen holds no longer
        // matches.
        server.newToken(server.userByCell(VENDOR));
        type(a, R.id.et_smart_card_number, "4020001234");
        type(a, R.id.et_amount, "50");
        payAndWaitAlert(a);
        // Lets any further responses arrive before counting, so a second session dialog would be
        // caught.
        idle();
        assertEquals(1, alerts());
        closeAlert();
        // Closing the alert starts MainActivity, which signs the user out.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rsaLookupBranchesAndClearingABankAmount() {
        TransferSummaryActivity a = open("bank", "6");
        // Amount not editable: the message instead of the chooser.
        type(a, R.id.et_reference, "5550001112");
        // This reference's lookup leaves the amount uneditable, so tapping it shows the message
        // dialog instead of the chooser.
        waitUntil(() -> shown(a.findViewById(R.id.ln_add_check_balance)));
        a.findViewById(R.id.et_amount).performClick();
        assertEquals("Corona Virus Pandemic (COVID -19 )",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_header_label)).getText().toString());

        // Disconnected, paying less than due: the message, then the amount due again.
        type(a, R.id.et_reference, "12345678901");
        // Eleven characters start a second lookup; its amount due of 200 replaces the earlier one.
        waitUntil(() -> "200".equals(text(a, R.id.et_amount)));
        type(a, R.id.et_amount, "100");
        assertEquals(a.getString(R.string.disconnect_message), payAndWaitAlert(a));
        closeAlert();
        idle();
        // After the disconnect message is closed, the amount goes back to the 200 due.
        assertEquals("200", text(a, R.id.et_amount));

        // A bank without a rate: clearing the amount leaves the fee as total.
        TransferSummaryActivity b = open("botswana_bank", "11");
        type(b, R.id.et_amount, "20");
        type(b, R.id.et_amount, "");
        // With no amount left, the total is just the fee of 5.0.
        assertEquals("5.0", text(b, R.id.tv_total));
    }

    @Test
    public void withdrawalFailureSaysSomethingWentWrongWhenOnline() {
        TransferSummaryActivity a = open("service", "8");
        type(a, R.id.et_vendor_no, "72345678");
        type(a, R.id.et_id_number, "234567891");
        type(a, R.id.et_amount, "50");
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class, pay(a)).setup().get();
        type(w, R.id.et_withdraw_pin, PaymentCalls.withdrawalPin("72345678"));
        String base = GlobalClass.base_url;
        // Port 1 on loopback refuses connections, so the withdrawal request fails; the click must
        // build its request before finally puts the URL back for later tests.
        GlobalClass.base_url = "http://127.0.0.1:1/";
        try {
            w.findViewById(R.id.btn_ok).performClick();
        } finally {
            GlobalClass.base_url = base;
        }
        // The failure appears as a Snackbar rather than an alert, so the wait looks for its text
        // view.
        waitUntil(() -> w.findViewById(R.id.snackbar_text) != null);
        assertEquals(w.getString(R.string.somethingwentwrong), text(w, R.id.snackbar_text));
    }

    @Test
    public void rsaAndBillPaymentServerErrorsShowTheGenericMessage() {
        TransferSummaryActivity a = open("bank", "6");
        type(a, R.id.et_reference, "1234567890");
        waitUntil(() -> "150".equals(text(a, R.id.et_amount)));
        // Makes only the named call answer with SERVER_ERROR, set after the lookup so the lookup
        // itself still succeeds.
        server.on("onPayRSA", SERVER_ERROR);
        assertEquals(a.getString(R.string.somethingwentwrong), payAndWaitAlert(a));
        closeAlert();

        TransferSummaryActivity b = open("bank", "10");
        type(b, R.id.et_reference, "TEL-556677");
        type(b, R.id.et_amount, "100");
        server.on("onBillPayRSA", SERVER_ERROR);
        assertEquals(b.getString(R.string.somethingwentwrong), payAndWaitAlert(b));
        // Neither failed call debited the vendor.
        assertEquals(500.0, balance(VENDOR), 0.001);
    }
}
