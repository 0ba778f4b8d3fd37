/*
 * Drives the app's history, notification and load-money screens under Robolectric against a
 * StubServer, checking what each screen lists, totals and opens. Each test seeds server records
 * through record(), signs a user in or opens the dashboard, then reaches a screen either through
 * the drawer or by building the activity from the intent an earlier tap produced. Loading is
 * asynchronous, so assertions follow a waitUntil on something visible, such as a row count or a
 * shown view, and drawFrames lays views out before they are read. Started intents are taken from
 * the activity shadow's queue, so each tap's intent must be read before the next tap adds another.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.Contactus.Fragment.ContactUsFragment;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.HowToLoadMoney.Activity.BankInfoActivity;
import com.pay.pro.HowToLoadMoney.Activity.HowToLoadActivity;
import com.pay.pro.HowToLoadMoney.Fragment.HowToLoadFragment;
import com.pay.pro.NotificationHistory.Activity.NotificationActivity;
import com.pay.pro.Printer.DeviceListActivity;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TopupHistory.Activity.SalesReportAndHistoryActivity;
import com.pay.pro.TransactionHistory.Activity.BankPrepaidHistoryActivity;
import com.pay.pro.TransactionHistory.Activity.PloadWithDrawActivity;
import com.pay.pro.TransactionHistory.Adapter.CustomTranscationHistoryRecycleAdapter;
import com.pay.pro.TransactionHistory.Fragment.TransactionHistoryFragment;
import com.pay.pro.TransactionHistory.Model.TransactionServiceModel;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.stub.StubServer;
import com.zj.btsdk.BluetoothService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Uses server, dashboard(), signedInAs(), waitUntil() and the other helpers it inherits; the
 * private helpers below only wrap the taps and reads that several tests repeat.
 */
public class HistoryTest extends AppTest {

    // ---- helpers ----

    private void drawerEntry(DashBoardActivity dash, int entry) {
        // The menu tap is drawn first so the drawer's entries are laid out before one is clicked;
        // the second drawFrames lets whatever the entry opens appear.
        dash.findViewById(R.id.iv_menu).performClick();
        drawFrames();
        dash.findViewById(entry).performClick();
        drawFrames();
    }

    private static String daysAgo(int days) {
        // Counts back from the current clock, so daysAgo(0) is today and daysAgo(1) yesterday; the
        // US locale keeps the digits ASCII in the yyyy-MM-dd text that is typed into the date
        // filters.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private StubServer.Record record(String cell, String kind, String category, boolean credit, String serviceId,
                                     String name, double amount, double fee, int daysAgo) {
        // Creates the record for the user with this cell number and fills the fields the history
        // screens show. The total is derived, so amount 50 with fee 5 gives total 55, and each
        // record is stamped at 10:00 on its day.
        StubServer.Record r = server.record(server.userByCell(cell), kind, category);
        r.credit = credit;
        r.service_id = serviceId;
        r.service_name = name;
        r.amount = amount;
        r.fee = fee;
        r.total = amount + fee;
        r.date = daysAgo(daysAgo) + " 10:00:00";
        return r;
    }

    /** The transaction history reached through the drawer, loaded. */
    private View transactionHistory(DashBoardActivity dash) {
        drawerEntry(dash, R.id.ll_transaction_history);
        // Fails at once if the drawer entry opened another fragment, before any wait on its views.
        assertTrue(middle(dash) instanceof TransactionHistoryFragment);
        View screen = middle(dash).getView();
        waitUntil(() -> shown(screen.findViewById(R.id.scrollView)));
        drawFrames();
        return screen;
    }

    /** Row i of a RecyclerView, bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Builds and binds a fresh holder instead of reading a laid-out child, so any position
        // works even when it is off screen, and a click on the returned view reaches whatever
        // click handling the adapter attached.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Taps summary row i and returns the screen it starts. */
    private Intent tapRow(DashBoardActivity dash, View screen, int i) {
        row(screen.findViewById(R.id.list), i).performClick();
        // Takes the next intent from the dashboard's started-activity queue, so a start that was
        // never read would be returned instead of this row's.
        return shadowOf(dash).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its first requests have been made when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        // Counts zero while there is no adapter or the list is hidden, so a screen that hides its
        // list for an empty result reads as zero rows.
        return list.getAdapter() == null || !list.isShown() ? 0 : list.getAdapter().getCount();
    }

    private void waitRows(Activity a, int listId, int count) {
        // A count of zero alone would also match a list that has not loaded yet, so an empty
        // result also needs the no-data label shown; waitRows(a, list, 0) returns only once
        // tv_no_data_found is visible.
        waitUntil(() -> rows(a, listId) == count && (count > 0 || shown(a.findViewById(R.id.tv_no_data_found))));
    }

    /** A tap as RecyclerItemClickListener sees it: down and up on the item's centre. */
    private void touch(RecyclerView rv, int position) {
        // getChildAt indexes laid-out children, so position counts from the first visible item,
        // not from the start of the adapter.
        View item = rv.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // Both events share one down time and the up follows 50 ms later, keeping the gesture far
        // short of a long press so it reads as a tap.
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        drawFrames();
    }

    /** Picks the row of this text in the latest picker dialog. */
    private void pick(String label) {
        // Each row is built through getView so its tv_name can be compared; the first match wins,
        // and performItemClick is given the position as the id as well.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(text(row, R.id.tv_name))) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Failing here names the missing label, instead of letting a later assertion fail on a
        // field that never changed.
        throw new AssertionError("no row " + label);
    }

    private void search(BankPrepaidHistoryActivity bph, int count) {
        // The filters set before this call go out with the search; the wait then needs the exact
        // count, and for zero the no-data label too.
        bph.findViewById(R.id.btn_search).performClick();
        waitRows(bph, R.id.list, count);
    }

    private static TextView alertMessage() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null until any dialog has been shown, which lets waitUntil conditions poll before the
        // alert exists.
        return latest == null ? null : latest.findViewById(R.id.tv_message);
    }

    // ---- transaction history ----

    @Test
    public void vendorHistoryShowsBalanceAndFourRowsEachOpeningItsHistory() {
        // The vendor's one reload of 100 is the ReLoad amount; the two payments, 50 plus fee 5 and
        // 20 plus fee 1, give Withdraw 70 in amounts and 76 in totals.
        record("71234567", "topup", "topup", true, "1", "Orange Money", 100, 0, 1);
        record("71234567", "payment", "bank", false, "5", "FNB Botswana", 50, 5, 1);
        record("71234567", "payment", "prepaid", false, "1", "Orange Airtime", 20, 1, 0);
        DashBoardActivity dash = dashboard("71234567");
        View screen = transactionHistory(dash);
        assertEquals("P 500.00", text(screen, R.id.tv_balance));
        // The next-payment block stays hidden for this vendor.
        assertFalse(shown(screen.findViewById(R.id.cnNextPaymentData)));
        RecyclerView list = screen.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getItemCount());
        String[] names = {"ReLoad", "Withdraw", "PayBill", "Prepaid"};
        String[] actual = {"100.00", "70.00", "50.00", "20.00"};
        String[] screens = {PloadWithDrawActivity.class.getName(), PloadWithDrawActivity.class.getName(),
                BankPrepaidHistoryActivity.class.getName(), BankPrepaidHistoryActivity.class.getName()};
        String[] types = {"pload", "withdraw", "bank", "prepaid"};
        // Each row is checked for its label and amount, then tapped to check both the screen it
        // starts and the type extra that screen is given.
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(row(list, i), R.id.tv_service_label_name));
            assertEquals(actual[i], text(row(list, i), R.id.tv_amount));
            Intent started = tapRow(dash, screen, i);
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("type"));
        }
        // Row 1's total is 55 plus 21, the fee-inclusive sum of both payments, against 70 for
        // amounts alone.
        assertEquals("76.00", text(row(list, 1), R.id.tv_total_amount));
    }

    @Test
    public void employeeHistoryShowsSalesDepositsPayoutAndChangesThePeriod() {
        // For this employee the one sale of 30 with fee 2 becomes a Sales count of 1, amount sold
        // 32 and profit 2, the fee; the deposit of 40 feeds the deposits row.
        record("73456789", "payment", "prepaid", false, "1", "Orange Airtime", 30, 2, 0);
        record("73456789", "topup", "topup", true, "1", "Orange Money", 40, 0, 0);
        DashBoardActivity dash = dashboard("73456789");
        View screen = transactionHistory(dash);
        RecyclerView list = screen.findViewById(R.id.list);
        assertEquals("Sales", text(row(list, 0), R.id.tv_service_label_name));
        assertEquals("1", text(row(list, 0), R.id.tv_no_sold));
        assertEquals("32.00", text(row(list, 0), R.id.tv_emp_amount_sold));
        assertEquals("2.00", text(row(list, 0), R.id.tv_emp_profit));
        assertEquals("No. Deposits", text(row(list, 1), R.id.tv_emp_sold));
        assertEquals("40.00", text(row(list, 1), R.id.tv_emp_profit));
        assertEquals("Last Paid", text(row(list, 2), R.id.tv_emp_sold));
        assertTrue(text(screen, R.id.tvNextPaymentDate).startsWith("Next payment is on "));

        // Before any period is picked, all three rows open the sales report with Monthly types.
        String[] types = {"employeeDataMonthly", "employeeDepositMonthly", "ProfitPayoutMonthly"};
        Intent[] started = new Intent[3];
        for (int i = 0; i < 3; i++) {
            started[i] = tapRow(dash, screen, i);
            assertEquals(SalesReportAndHistoryActivity.class.getName(), started[i].getComponent().getClassName());
            assertEquals(types[i], started[i].getStringExtra("type"));
        }
        // The Sales row's intent is replayed into a real activity, whose single row and grand
        // total match the one sale of 32.
        SalesReportAndHistoryActivity sales = open(SalesReportAndHistoryActivity.class, started[0]);
        waitUntil(() -> rows(sales, R.id.list) == 1);
        assertEquals("Sales Report", text(sales, R.id.tv_header_label));
        assertEquals("P 32.00", text(sales, R.id.tv_label_grand_total_amount));

        // The period rows: "Weekly" is confirmed in the dialog and becomes the payout period.
        RecyclerView periods = screen.findViewById(R.id.rvFilterData);
        row(periods, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // receive_profit is a static field on the fragment, so it is polled together with the
        // reloaded scroll view before the payout row is tapped.
        waitUntil(() -> shown(screen.findViewById(R.id.scrollView)) && "Weekly".equals(TransactionHistoryFragment.receive_profit));
        drawFrames();
        // The payout row now builds its type from the chosen period, Weekly in place of Monthly.
        assertEquals("ProfitPayoutWeekly", tapRow(dash, screen, 2).getStringExtra("type"));
    }

    // ---- reload and withdraw histories ----

    @Test
    public void reloadHistoryListsTotalsAndFiltersByDates() {
        // Reloads of 100 today, 60 forty days back and 10 two hundred days back, plus a bank
        // payment that must not appear in reload history.
        record("71234567", "topup", "topup", true, "1", "Orange Money", 100, 0, 0);
        record("71234567", "topup", "topup", true, "1", "Orange Money", 60, 0, 40);
        record("71234567", "topup", "topup", true, "1", "Orange Money", 10, 0, 200);
        record("71234567", "payment", "bank", false, "5", "FNB Botswana", 50, 5, 0);
        signedInAs("71234567");
        PloadWithDrawActivity pload = open(PloadWithDrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PloadWithDrawActivity.class).putExtra("type", "pload"));
        // The first load lists only the two recent reloads, 100 plus 60 giving 160; the
        // 200-day-old one is left out.
        waitRows(pload, R.id.list, 2);
        assertEquals("ReLoad History", text(pload, R.id.tv_header_label));
        assertEquals("P 160.00", text(pload, R.id.tv_label_grand_total_amount));

        ((TextView) pload.findViewById(R.id.tv_from)).setText(daysAgo(1));
        pload.findViewById(R.id.iv_search).performClick();
        waitRows(pload, R.id.list, 1);
        assertEquals("P 100.00", text(pload, R.id.tv_label_grand_total_amount));
        assertTrue(shown(pload.findViewById(R.id.tv_clear)));

        // Clearing lists all three reloads, 100 + 60 + 10 = 170, so the cleared list reaches
        // further back than the first load.
        pload.findViewById(R.id.tv_clear).performClick();
        waitRows(pload, R.id.list, 3);
        assertEquals("P 170.00", text(pload, R.id.tv_label_grand_total_amount));

        ((TextView) pload.findViewById(R.id.tv_from)).setText("2001-01-01");
        ((TextView) pload.findViewById(R.id.tv_to)).setText("2001-01-31");
        pload.findViewById(R.id.iv_search).performClick();
        waitRows(pload, R.id.list, 0);
        assertFalse(shown(pload.findViewById(R.id.ll_table_view)));
    }

    // ---- bank and prepaid histories with their filters ----

    @Test
    public void bankHistoryFiltersByCompanyTransactionAndStatus() {
        // This vendor has no bank payments yet, so the list starts empty and records are added
        // only after a company is picked, to carry that company's id.
        signedInAs("71234567");
        BankPrepaidHistoryActivity bank = open(BankPrepaidHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankPrepaidHistoryActivity.class).putExtra("type", "bank"));
        waitRows(bank, R.id.list, 0);
        assertEquals(bank.getString(R.string.txt_paybill), text(bank, R.id.tv_header_label));
        // The voucher field is hidden on the bank variant.
        assertFalse(shown(bank.findViewById(R.id.et_voucher_number)));

        // The picked company's id is what the server filters by.
        bank.findViewById(R.id.tv_service_name).performClick();
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The first picker entry's model supplies both the name to pick and the id the matching
        // record is given.
        ServicesModel company = (ServicesModel) picker.getAdapter().getItem(0);
        pick(company.name);
        assertEquals(company.name, text(bank, R.id.tv_service_name));
        StubServer.Record paid = record("71234567", "payment", "bank", false, company.id, company.name, 80, 4, 0);
        // A bank payment for another company and a prepaid payment must both be filtered out,
        // leaving the payment of 80 plus 4.
        record("71234567", "payment", "bank", false, "other", "Other Company", 30, 2, 0);
        record("71234567", "payment", "prepaid", false, "1", "Orange Airtime", 20, 1, 0);
        search(bank, 1);
        View shownRow = ((ListView) bank.findViewById(R.id.list)).getAdapter().getView(0, null, bank.findViewById(R.id.list));
        assertEquals(paid.transactionId(), text(shownRow, R.id.tv_transaction_id));
        // 84.00 is the record's total, amount 80 plus fee 4.
        assertEquals("84.00", text(shownRow, R.id.tv_total));
        assertEquals("Credited", text(shownRow, R.id.tv_status));

        // Clearing drops the company filter but keeps the bank type, so both bank payments come
        // back and the prepaid one still does not.
        bank.findViewById(R.id.tv_clear).performClick();
        waitRows(bank, R.id.list, 2);
        ((EditText) bank.findViewById(R.id.et_transaction_id)).setText(paid.transactionId());
        search(bank, 1);

        // The transaction id is still entered, so adding the Cancelled status matches nothing,
        // since that payment shows as Credited.
        bank.findViewById(R.id.tv_status).performClick();
        pick("Cancelled");
        search(bank, 0);
        assertTrue(shown(bank.findViewById(R.id.tv_no_data_found)));
    }

    @Test
    public void prepaidHistoryFiltersBySmartCardAndVoucher() {
        // A DStv payment with a smart card number, an airtime payment with a voucher number, and
        // an airtime payment 120 days old that the first load leaves out.
        StubServer.Record card = record("71234567", "payment", "prepaid", false, "2", "DStv", 100, 3, 0);
        card.fields.put("smartcard_number", "4123456789");
        StubServer.Record voucher = record("71234567", "payment", "prepaid", false, "1", "Orange Airtime", 10, 0, 0);
        voucher.fields.put("voucher_number", "55512345678");
        record("71234567", "payment", "prepaid", false, "1", "Orange Airtime", 10, 0, 120);
        signedInAs("71234567");
        BankPrepaidHistoryActivity prepaid = open(BankPrepaidHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankPrepaidHistoryActivity.class).putExtra("type", "prepaid"));
        waitRows(prepaid, R.id.list, 2);
        ListView list = prepaid.findViewById(R.id.list);
        // Row 0 is the voucher payment, so its number field is labelled Voucher and holds the
        // voucher number.
        assertEquals("Voucher", text(list.getAdapter().getView(0, null, list), R.id.tv_label_smart_card));
        assertEquals("55512345678", text(list.getAdapter().getView(0, null, list), R.id.tv_smart_card));

        ((EditText) prepaid.findViewById(R.id.et_smart_account_number)).setText("4123456789");
        search(prepaid, 1);
        assertEquals("DStv", text(list.getAdapter().getView(0, null, list), R.id.tv_service_name));

        // After clearing, the 120-day-old payment is listed too, making three; the voucher filter
        // then picks out the one voucher payment.
        prepaid.findViewById(R.id.tv_clear).performClick();
        waitRows(prepaid, R.id.list, 3);
        ((EditText) prepaid.findViewById(R.id.et_voucher_number)).setText("55512345678");
        search(prepaid, 1);
        assertEquals("Orange Airtime", text(list.getAdapter().getView(0, null, list), R.id.tv_service_name));
    }

    // ---- printing a receipt ----

    @Test
    public void printsTheReceiptOnThePickedPrinterAndReportsAFailedConnection() throws Exception {
        // The account number must reach the printed receipt.
        StubServer.Record paid = record("71234567", "payment", "bank", false, "5", "FNB Botswana", 80, 4, 0);
        paid.fields.put("account_number", "62001112223");
        // Location and Bluetooth connect permissions are granted, and the shadow adapter is
        // enabled with one bonded printer, so the device list has exactly one entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The bytes sent to the printer are read back from this file, which is deleted first so
        // what is read afterwards comes from this print alone.
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), BluetoothService.OUTPUT_FILE);
        out.delete();

        signedInAs("71234567");
        BankPrepaidHistoryActivity bank = open(BankPrepaidHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankPrepaidHistoryActivity.class).putExtra("type", "bank"));
        waitRows(bank, R.id.list, 1);
        ListView list = bank.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_print).performClick();

        // The first print tap starts the device list for a result instead of printing.
        Intent pickPrinter = shadowOf(bank).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), pickPrinter.getComponent().getClassName());
        DeviceListActivity devices = open(DeviceListActivity.class, pickPrinter);
        ListView found = devices.findViewById(R.id.lv_paired_devices);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        // The device list's result is handed back to the history screen by hand, as the two
        // activities are driven separately here.
        shadowOf(bank).receiveResult(pickPrinter, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        drawFrames();

        byte[] sent = Files.readAllBytes(out.toPath());
        // ISO-8859-1 maps each byte to one char, so raw printer control bytes survive the
        // conversion and can be searched for like text.
        String receipt = new String(sent, StandardCharsets.ISO_8859_1);
        assertTrue(receipt.contains("Transaction ID: " + paid.transactionId()));
        assertTrue(receipt.contains("Account: 62001112223"));
        assertTrue(receipt.contains(new String(TransactionSuccessfulActivity.ESC_ALIGN_CENTER, StandardCharsets.ISO_8859_1)));

        // The printer is remembered; once it is no longer paired the connection fails.
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        // With no bonded devices this tap ends in the toast, and the file keeps its length, so
        // nothing more was written.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_print).performClick();
        drawFrames();
        assertEquals("Unable to connect device", ShadowToast.getTextOfLatestToast());
        assertEquals(sent.length, Files.readAllBytes(out.toPath()).length);
    }

    // ---- notifications ----

    @Test
    public void notificationsListOpenAndDelete() {
        // The bank notification is created second and is expected first in the list.
        StubServer.User vendor = server.userByCell("71234567");
        StubServer.Record paid = record("71234567", "payment", "prepaid", false, "1", "Orange Airtime", 20, 1, 0);
        server.notify(vendor, paid, "prepaid", "Payment", "You paid Orange Airtime");
        StubServer.Record bank = record("71234567", "payment", "bank", false, "5", "FNB Botswana", 50, 5, 0);
        StubServer.Notification second = server.notify(vendor, bank, "bank", "Payment", "You paid FNB Botswana");
        DashBoardActivity dash = dashboard("71234567");
        dash.findViewById(R.id.iv_notification).performClick();
        Intent started = shadowOf(dash).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());

        NotificationActivity notifications = open(NotificationActivity.class, started);
        waitUntil(() -> rows(notifications, R.id.list_notifications) == 2);
        ListView list = notifications.findViewById(R.id.list_notifications);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(bank.transactionId(), text(newest, R.id.tv_transaction_id));
        // A bank notification shows the company-name label in its service label.
        assertEquals(notifications.getString(R.string.txt_company_name), text(newest, R.id.tv_service_label_name));
        // The older prepaid notification shows its total, 20 plus fee 1.
        assertEquals("P 21.00", text(list.getAdapter().getView(1, null, list), R.id.tv_amount));
        assertEquals("Today", text(newest, R.id.tv_today));

        // Opening a notification starts the receipt screen with its notification id, as a string,
        // and its type.
        list.performItemClick(newest, 0, 0);
        Intent receipt = shadowOf(notifications).getNextStartedActivity();
        assertEquals(TransactionSuccessfulActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(String.valueOf(second.id), receipt.getStringExtra("notification_id"));
        assertEquals("bank", receipt.getStringExtra("type"));

        // Confirming the delete finishes this screen and starts a fresh one, which must list only
        // the remaining notification, matching the server's count.
        newest.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(notifications::isFinishing);
        NotificationActivity again = open(NotificationActivity.class, shadowOf(notifications).getNextStartedActivity());
        waitUntil(() -> rows(again, R.id.list_notifications) == 1);
        assertEquals(1, server.notifications.size());
    }

    @Test
    public void emptyNotificationListShowsItsLabel() {
        // This user has no notifications, so the screen shows its empty label and hides the list.
        signedInAs("72345678");
        NotificationActivity notifications = open(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        waitUntil(() -> shown(notifications.findViewById(R.id.tv_no_notification)));
        assertFalse(shown(notifications.findViewById(R.id.list_notifications)));
    }

    // ---- load money ----

    @Test
    public void loadMoneyShowsBanksAndContactsWithDetailsDialogAndOffices() {
        DashBoardActivity dash = dashboard("71234567");
        drawerEntry(dash, R.id.ll_load_money);
        assertTrue(middle(dash) instanceof HowToLoadFragment);
        View screen = middle(dash).getView();
        RecyclerView banks = screen.findViewById(R.id.rv_bank_view);
        RecyclerView contacts = screen.findViewById(R.id.rv_vendor_contact);
        // The adapters are set once the load-money request answers, so their presence is the sign
        // of loading, and drawFrames lays out the children counted next.
        waitUntil(() -> banks.getAdapter() != null);
        drawFrames();
        // getChildCount counts laid-out rows, so all three banks and both contacts must fit on
        // screen here.
        assertEquals(3, banks.getChildCount());
        assertEquals(2, contacts.getChildCount());
        assertEquals("Stanbic Bank", text(banks.getChildAt(1), R.id.tv_name));

        // These rows react to touch events, so touch() is used; bank row 1 opens a details screen
        // showing its account number and branch code.
        touch(banks, 1);
        Intent started = shadowOf(dash).getNextStartedActivity();
        BankInfoActivity info = open(BankInfoActivity.class, started);
        assertEquals("Stanbic Bank", text(info, R.id.tv_bank_titile_name));
        assertEquals("9060001234567", text(info, R.id.tv_account_number));
        assertEquals("064967", text(info, R.id.tv_branch_code));

        // A contact opens a dialog with its address; OK dismisses it before the offices button is
        // tried.
        touch(contacts, 0);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) contact.findViewById(R.id.tv_contact)).getText().toString().contains("Main Mall, Gaborone"));
        contact.findViewById(R.id.tv_ok).performClick();

        // The offices button swaps the dashboard's middle fragment to ContactUsFragment rather
        // than starting a screen.
        screen.findViewById(R.id.btn_paypro_offices).performClick();
        drawFrames();
        assertTrue(middle(dash) instanceof ContactUsFragment);
    }

    // ---- branches and error paths ----

    @Test
    public void loadMoneyRefusalShowsTheServersMessageAlone() {
        // The stub answers each howToLoadMoney call with code 101 and a message.
        server.on("howToLoadMoney", form -> StubServer.reply(101, "Bank deposit details are not available yet."));
        DashBoardActivity dash = dashboard("71234567");
        drawerEntry(dash, R.id.ll_load_money);
        waitUntil(() -> alertMessage() != null && alertMessage().getText().toString().startsWith("Bank deposit details"));
        // The drawer path shows the message in exactly one alert, with no second generic alert.
        assertEquals(1, alerts());

        // The load-money activity makes the same call and must add just one more alert; idle()
        // lets any late alert show before the count is checked again.
        open(HowToLoadActivity.class, new Intent(RuntimeEnvironment.getApplication(), HowToLoadActivity.class));
        waitUntil(() -> alerts() == 2);
        idle();
        assertEquals("Bank deposit details are not available yet.", alertMessage().getText().toString());
        assertEquals(2, alerts());
    }

    @Test
    public void offlineScreensCloseTheirWaitDialog() {
        // The history loads online first, and only then does offline() cut the network.
        DashBoardActivity dash = dashboard("71234567");
        View screen = transactionHistory(dash);
        offline();
        // The period tap is the first offline request; entry 0 below stands for it, so that pass
        // only checks its alert without opening the drawer.
        row(screen.findViewById(R.id.rvFilterData), 1).performClick();
        int[] entries = {0, R.id.ll_transaction_history, R.id.ll_load_topup_money};
        for (int entry : entries) {
            if (entry != 0) {
                drawerEntry(dash, entry);
            }
            // Each pass lets the failed request settle, expects the no-internet alert with the
            // wait dialog closed, and dismisses the alert so the next pass sees a new one.
            idle();
            assertEquals(dash.getString(R.string.noInternet), alertMessage().getText().toString());
            assertFalse(waiting());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        }
    }

    @Test
    public void serverErrorsOnHistoriesAndNotificationsShowTheGenericMessage() {
        signedInAs("71234567");
        Intent bank = new Intent(RuntimeEnvironment.getApplication(), BankPrepaidHistoryActivity.class).putExtra("type", "bank");
        // The working listServiceBank handler is kept so the second pass can restore it after the
        // first replaced it with an error.
        StubServer.Route services = server.route("listServiceBank");
        // The first pass fails the company list, the second the history itself; each must give the
        // generic toast and close the wait dialog.
        for (String call : new String[]{"listServiceBank", "onBankHistory"}) {
            server.on("listServiceBank", services);
            server.on(call, SERVER_ERROR);
            // Counting toasts beforehand lets the wait spot the new one, even though the previous
            // pass left a toast with the same text.
            int toasts = ShadowToast.shownToastCount();
            BankPrepaidHistoryActivity history = open(BankPrepaidHistoryActivity.class, bank);
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(history.getString(R.string.somethingwentwrong), ShadowToast.getTextOfLatestToast());
            assertFalse(waiting());
        }

        StubServer.Record paid = record("71234567", "payment", "prepaid", false, "1", "Orange Airtime", 20, 1, 0);
        server.notify(server.userByCell("71234567"), paid, "prepaid", "Payment", "You paid Orange Airtime");
        // Only notificationdetail fails, so the list still loads and the delete is what errors.
        server.on("notificationdetail", SERVER_ERROR);
        NotificationActivity notifications = open(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        waitUntil(() -> rows(notifications, R.id.list_notifications) == 1);
        ListView list = notifications.findViewById(R.id.list_notifications);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // A failed delete shows the generic alert and leaves the screen open, where the successful
        // delete finishes it.
        waitUntil(() -> alertMessage() != null && alertMessage().getText().toString().equals(notifications.getString(R.string.somethingwentwrong)));
        assertFalse(notifications.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusalWithoutAPeriodStillDrawsThePeriodRows() {
        // The normal handler's answer is taken and altered: code 101, a message, and no
        // receive_profit in its data.
        StubServer.Route history = server.route("onTransactionHistory");
        server.on("onTransactionHistory", form -> {
            Map<String, Object> answer = (Map<String, Object>) history.handle(form);
            answer.put("code", 101);
            answer.put("message", "Only this month can be shown.");
            ((Map<String, Object>) answer.get("data")).remove("receive_profit");
            return answer;
        });
        DashBoardActivity dash = dashboard("71234567");
        View screen = transactionHistory(dash);
        assertEquals("Only this month can be shown.", alertMessage().getText().toString());
        // Even with no period from the server, all four period rows are drawn.
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.rvFilterData)).getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledVendorRowsShowTheirOwnTotalsAndAmounts() {
        signedInAs("71234567");
        // A bare Activity is enough to inflate the adapter's rows; the adapter is driven directly,
        // with no history screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // bare has only a name, while full also carries actual and total amounts.
        TransactionServiceModel bare = new TransactionServiceModel();
        bare.name = "ReLoad";
        TransactionServiceModel full = new TransactionServiceModel();
        full.name = "Withdraw";
        full.actual = "75.00";
        full.total_amount = "75.00";
        // Raw-typed so createViewHolder and bindViewHolder accept a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) new CustomTranscationHistoryRecycleAdapter(activity,
                new ArrayList<>(Arrays.asList(bare, full)));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // One holder is bound to bare, then full, then bare again, as a recycled row would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // After binding full, its total views are visible even though the holder was first bound
        // to bare.
        assertTrue(holder.itemView.findViewById(R.id.tv_total_amount).getVisibility() == View.VISIBLE);
        assertTrue(holder.itemView.findViewById(R.id.tv_label_total_amount).getVisibility() == View.VISIBLE);
        // Rebinding bare must clear the amount full left behind, so it reads empty rather than
        // 75.00.
        adapter.bindViewHolder(holder, 0);
        assertEquals("", text(holder.itemView, R.id.tv_amount));
    }

    @Test
    public void expiredSessionOnTransactionHistoryLogsOut() {
        DashBoardActivity dash = dashboard("71234567");
        // A new token leaves the app's stored one stale, so the next history call is answered as
        // an expired session.
        server.newToken(server.userByCell("71234567"));
        drawerEntry(dash, R.id.ll_transaction_history);
        waitUntil(() -> alertMessage() != null && alertMessage().getText().toString().contains("expired"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Confirming the alert blanks the stored token and starts MainActivity.
        assertEquals("", session().getString("check_api_token", null));
        assertEquals(MainActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawHistoryListsMoneyOutAndEmployeeDepositsListTheirCredits() {
        // Money out for the vendor is a bank payment of 50 plus fee 5 and a share of 20; the topup
        // is money in and stays out of this list.
        record("71234567", "payment", "bank", false, "5", "FNB Botswana", 50, 5, 0);
        record("71234567", "share", "share", false, "", "Share", 20, 0, 2);
        record("71234567", "topup", "topup", true, "1", "Orange Money", 100, 0, 0);
        signedInAs("71234567");
        PloadWithDrawActivity withdraw = open(PloadWithDrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PloadWithDrawActivity.class).putExtra("type", "withdraw"));
        waitRows(withdraw, R.id.list, 2);
        assertEquals("PWithdraw History", text(withdraw, R.id.tv_header_label));
        // 75.00 is 55 plus 20, the totals of the two listed rows.
        assertEquals("P 75.00", text(withdraw, R.id.tv_label_grand_total_amount));

        // With the daily deposit type only today's topup of 40 is listed; the three-day-old topup
        // of 15 and the payment are not.
        record("73456789", "topup", "topup", true, "1", "Orange Money", 40, 0, 0);
        record("73456789", "topup", "topup", true, "1", "Orange Money", 15, 0, 3);
        record("73456789", "payment", "prepaid", false, "1", "Orange Airtime", 30, 2, 0);
        // Signing in as the employee changes the user whose records the next screen loads.
        signedInAs("73456789");
        SalesReportAndHistoryActivity deposits = open(SalesReportAndHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalesReportAndHistoryActivity.class).putExtra("type", "employeeDepositDaily"));
        waitUntil(() -> rows(deposits, R.id.list) == 1);
        assertEquals("Deposit History", text(deposits, R.id.tv_header_label));
        assertEquals("P 40.00", text(deposits, R.id.tv_label_grand_total_amount));
    }
}
