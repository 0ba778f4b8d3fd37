/*
 * Drives the dashboard end to end under Robolectric against the local server set up by AppTest.
 * Each test signs a seeded user in, opens DashBoardActivity, and acts through real views and
 * dialogs. It then checks both the screen and the server's state, such as balances and records.
 * The private helpers wrap recurring steps: opening the drawer and tapping an entry, opening the
 * top-up form, picking a service by name, filling and submitting the form, and reading the latest
 * alert. Server answers arrive on other threads, so steps that need them call waitUntil; purely
 * local steps only run the paused looper.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.ChatFunctionlity.Fragment.ChatFragment;
import com.pay.pro.Contactus.Fragment.ContactUsFragment;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Activity.TransferSummaryActivity;
import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.DesignStoreFun.activity.StoreFunctionality;
import com.pay.pro.Faq.Fragment.FaqFragment;
import com.pay.pro.FnbcellphoneSetup.FnbCellSetup;
import com.pay.pro.HowToLoadMoney.Fragment.HowToLoadFragment;
import com.pay.pro.MyProfile.Fragment.ImageEnlargeFragment;
import com.pay.pro.MyProfile.Fragment.MyProfileFragment;
import com.pay.pro.PaymentOption.Fragment.PaymentOptionFragment;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TopupHistory.Fragment.TopUpHistoryFragment;
import com.pay.pro.TransactionHistory.Fragment.TransactionHistoryFragment;
import com.pay.pro.Utility.GlobalClass;
import com.pay.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DashboardTest extends AppTest {

    /**
     * Runs 300 ms of paused-looper time, enough for the dialog and fragment work a click posts; it
     * does not wait for the server.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens the drawer from the current screen's menu control and taps one of its entries. */
    private void drawerEntry(int entry) {
        // Each screen has its own iv_menu, so this opens the drawer from whatever screen is
        // current. drawFrames lets the drawer slide open before the entry is tapped, and lets it
        // close afterwards.
        dash.findViewById(R.id.iv_menu).performClick();
        drawFrames();
        dash.findViewById(entry).performClick();
        drawFrames();
    }

    /** The top-up form opened from the dashboard, with the service of this name picked (if any). */
    private Dialog topUpForm(String service) {
        dash.findViewById(R.id.iv_add_topup).performClick();
        settle();
        // The form is taken as the latest dialog, so nothing else may open a dialog between the
        // click and this line.
        Dialog form = ShadowDialog.getLatestDialog();
        if (service != null) {
            pick(form, service);
        }
        return form;
    }

    private void pick(Dialog form, String service) {
        // Only children the list has laid out are searched, so a service scrolled out of view is
        // not found and the assertion below fails the test.
        RecyclerView services = form.findViewById(R.id.rn_recycle);
        boolean found = false;
        for (int i = 0; i < services.getChildCount(); i++) {
            View item = services.getChildAt(i);
            if (service.equals(text(item, R.id.tv_topup_name))) {
                item.performClick();
                found = true;
            }
        }
        assertTrue(found);
        settle();
    }

    private void fill(Dialog form, String cell, String amount, String passcode) {
        ((EditText) form.findViewById(R.id.et_cell_number)).setText(cell);
        ((EditText) form.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) form.findViewById(R.id.et_passcode)).setText(passcode);
        // When the form passes its checks, the submit starts a server call whose answer comes on
        // another thread, so callers wait with waitUntil.
        form.findViewById(R.id.btn_submit).performClick();
    }

    private static TextView alertMessage() {
        // Null when the latest dialog has no message view, such as the form or the wait dialog; it
        // throws if no dialog was ever shown.
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
    }

    // Balance, badge, the four service pages with their dots; a tap on a service starts its payment.
    @Test
    public void dashboardShowsBalanceBadgeAndServicePages() {
        StubServer.User vendor = server.userByCell("71234567");
        // Two notifications, one marked read, so the badge count of 1 below proves that only
        // unread ones are counted.
        server.notify(vendor, null, "topup", "Top-up", "unread");
        server.notify(vendor, null, "topup", "Top-up", "read").read = true;
        dashboard("71234567");
        assertEquals("P 500.00", text(dash, R.id.tv_balance));
        assertTrue(shown(dash.findViewById(R.id.rl_notification_count)));
        assertEquals("1", text(dash, R.id.tv_ntoification_count));
        assertTrue(shown(dash.findViewById(R.id.iv_add_topup)));
        ViewPager pages = dash.findViewById(R.id.vp_scroll);
        // Expects four service pages, each with its own pager dot, and the server's two top-up
        // services kept in DashBoardFragment.top_up_list.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) dash.findViewById(R.id.rgPager)).getChildCount());
        assertEquals(2, DashBoardFragment.top_up_list.size());
    }

    @Test
    public void tapOnAServiceStartsItsPayment() {
        // This seeded user has no unread notifications, so the badge stays hidden.
        dashboard("72345678");
        assertFalse(shown(dash.findViewById(R.id.rl_notification_count)));
        settle();
        View first = ((ViewPager) dash.findViewById(R.id.vp_scroll)).getChildAt(0);
        assertEquals("Frequently used \nservices", text(first, R.id.tv_services_name));
        RecyclerView services = first.findViewById(R.id.rv_services);
        View item = services.getChildAt(0);
        // A down and an up at the centre of the first item, 50 ms apart, are dispatched to the
        // list as a real tap would be, instead of clicking the item view.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        services.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        services.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent started = shadowOf(dash).getNextStartedActivity();
        assertEquals(TransferSummaryActivity.class.getName(), started.getComponent().getClassName());
        // The payment screen gets the service's id and the type "service", and the dashboard
        // finishes behind it.
        assertEquals("1", started.getStringExtra("id"));
        assertEquals("service", started.getStringExtra("type"));
        assertTrue(dash.isFinishing());
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        signedInAs("71234567");
        // The session now holds a token the server never issued, so the dashboard's first call
        // gets the expired-session answer.
        session().edit().putString("check_api_token", "unknown").commit();
        dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && alertMessage() != null);
        assertEquals(StubServer.expired().get("message"), alertMessage().getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // After OK the token is an empty string rather than removed, and the login screen replaces
        // the dashboard.
        assertEquals("", session().getString("check_api_token", null));
        assertEquals(MainActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dash.isFinishing());
    }

    // The drawer with the user's name; every entry opens its screen.
    @Test
    public void drawerEntriesOpenTheirScreens() {
        dashboard("71234567");
        dash.findViewById(R.id.iv_menu).performClick();
        drawFrames();
        // The drawer shows the seeded first and last names, joined by a space, that signedInAs
        // stored.
        assertEquals("Kagiso Molefe", text(dash, R.id.tv_drawer_name));
        assertTrue(dash.drawer_layout.isDrawerOpen(android.view.Gravity.LEFT));
        dash.findViewById(R.id.iv_cross).performClick();
        drawFrames();
        assertFalse(dash.drawer_layout.isDrawerOpen(android.view.Gravity.LEFT));

        // Pairs each entry id with the fragment class that must then fill frm_middle. The services
        // entry comes last and returns to the dashboard fragment.
        Object[][] screens = {
                {R.id.ll_my_profile, MyProfileFragment.class},
                {R.id.ll_transaction_history, TransactionHistoryFragment.class},
                {R.id.ll_payment_option, PaymentOptionFragment.class},
                {R.id.ll_load_money, HowToLoadFragment.class},
                {R.id.ll_load_topup_money, TopUpHistoryFragment.class},
                {R.id.ll_faq, FaqFragment.class},
                {R.id.ll_contact_us, ContactUsFragment.class},
                {R.id.ll_services, DashBoardFragment.class},
        };
        for (Object[] screen : screens) {
            drawerEntry((Integer) screen[0]);
            assertEquals(screen[1], middle(dash).getClass());
        }

        // These entries leave the app's screens. Follow-us opens the configured page with
        // ACTION_VIEW, and share's started intent carries an ACTION_SEND intent as its
        // EXTRA_INTENT.
        drawerEntry(R.id.ll_folow_us);
        Intent follow = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals(dash.getString(R.string.txt_facebook_url), follow.getDataString());

        drawerEntry(R.id.ll_app_share);
        Intent share = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(dash.getString(R.string.appshare), share.getStringExtra(Intent.EXTRA_TEXT));

        drawerEntry(R.id.ll_add_Store);
        assertEquals(StoreFunctionality.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        // Log-out comes last because it empties the token and finishes the dashboard.
        drawerEntry(R.id.ll_logout);
        assertEquals("", session().getString("check_api_token", null));
        assertEquals(MainActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dash.isFinishing());
    }

    // My profile, the enlarged picture and its close control.
    @Test
    public void myProfileAndEnlargedPicture() {
        dashboard("71234567");
        drawerEntry(R.id.ll_my_profile);
        // The profile shows the names and the vendor number that signedInAs stored in the session.
        assertEquals("Kagiso", text(dash, R.id.tv_first_name));
        assertEquals("Molefe", text(dash, R.id.tv_last_name));
        assertEquals("71234567", text(dash, R.id.tv_vendor_number));

        dash.findViewById(R.id.iv_profile_image).performClick();
        settle();
        assertTrue(middle(dash) instanceof ImageEnlargeFragment);
        // Closing the enlarged picture returns to the profile, whose menu control must still open
        // the drawer.
        dash.findViewById(R.id.iv_cross).performClick();
        settle();
        assertTrue(middle(dash) instanceof MyProfileFragment);

        dash.findViewById(R.id.iv_menu).performClick();
        drawFrames();
        assertTrue(dash.drawer_layout.isDrawerOpen(android.view.Gravity.LEFT));
    }

    // FAQ and payment options load the server's pages.
    @Test
    public void faqAndPaymentOptionsLoadTheirPages() throws Exception {
        dashboard("71234567");
        drawerEntry(R.id.ll_faq);
        assertEquals("FAQ", text(dash, R.id.tv_header_label));
        // Checks the header and the WebView's last URL for each page; the URLs are built from
        // server_url in GlobalClass.onCreate.
        assertLoaded(dash, GlobalClass.faq_url);
        drawerEntry(R.id.ll_payment_option);
        assertEquals(dash.getString(R.string.txt_payment_option), text(dash, R.id.tv_header_label));
        assertLoaded(dash, GlobalClass.payment_option_url);
        drawerEntry(R.id.ll_contact_us);
        assertEquals("Contact Us", text(dash, R.id.tv_header_label));
        assertLoaded(dash, GlobalClass.contact_us_url);
    }

    private void assertLoaded(Activity a, String url) throws Exception {
        WebView page = a.findViewById(R.id.wv_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Fetches the same address directly over OkHttp on the test thread, to show that the
        // server really serves the page the WebView was given.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        assertTrue(r.isSuccessful());
    }

    // The Chat tab, and back to the services.
    @Test
    public void chatTab() {
        dashboard("71234567");
        dash.findViewById(R.id.ln_chat).performClick();
        settle();
        // Chat takes the pager's place inside fm_store_fun rather than in the middle frame.
        assertTrue(dash.getFragmentManager().findFragmentById(R.id.fm_store_fun) instanceof ChatFragment);
        assertTrue(shown(dash.findViewById(R.id.fm_store_fun)));
        assertFalse(shown(dash.findViewById(R.id.pager_container)));
        // There is no settle here, so the switch back to the pager must happen within the click
        // itself.
        dash.findViewById(R.id.ln_prepaid).performClick();
        assertTrue(shown(dash.findViewById(R.id.pager_container)));
        assertFalse(shown(dash.findViewById(R.id.fm_store_fun)));
    }

    // An OrangeMoney top-up is credited and recorded.
    @Test
    public void orangeMoneyTopUpIsCredited() {
        dashboard("71234567");
        Dialog form = topUpForm("OrangeMoney");
        // Picking this service sets topup_id to 1 and shows the passcode field and its help, with
        // no reference field.
        assertEquals(1, GlobalClass.topup_id);
        assertTrue(shown(form.findViewById(R.id.input_layout_passcode)));
        assertTrue(shown(form.findViewById(R.id.tv_pass_code_information)));
        assertFalse(shown(form.findViewById(R.id.cn_refrance_number)));
        fill(form, "71234567", "50", "1234567890");
        waitUntil(() -> !form.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("P 50.00"));
        // The server adds the amount to the seeded balance (500 + 50 = 550) and records the top-up
        // with its passcode. The form then resets topup_id to 0.
        assertEquals(550.0, server.userByCell("71234567").balance, 0.001);
        StubServer.Record r = server.recordsOf(server.userByCell("71234567")).get(0);
        assertEquals("topup", r.kind);
        assertEquals("1234567890", r.fields.get("passcode"));
        assertEquals(0, GlobalClass.topup_id);
    }

    @Test
    public void topUpFormRejectsMissingServiceCellAndShortPasscode() {
        dashboard("71234567");
        Dialog form = topUpForm(null);
        // With no service picked, the service message wins even though the passcode is empty.
        fill(form, "71234567", "50", "");
        assertEquals("Please select topup service", ShadowToast.getTextOfLatestToast());

        pick(form, "OrangeMoney");
        fill(form, "", "50", "1234567890");
        // With a service but no cell number, the error sits on the field's TextInputLayout rather
        // than in a toast.
        assertEquals("Enter Cell Number", ((TextInputLayout) form.findViewById(R.id.input_layout_cell_number)).getError().toString());

        fill(form, "71234567", "50", "12345");
        // A five-character passcode is under the ten required. None of the three submissions
        // reached the server, so there is no record.
        assertEquals("Passcode number must contain at least ten characters", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(form.isShowing());
        assertTrue(server.records.isEmpty());
    }

    @Test
    public void serverRefusalKeepsTheFormAndEmployeeGetsNotice() {
        dashboard("71234567");
        Dialog form = topUpForm("OrangeMoney");
        // A five-digit cell number passes the form's checks, but the server refuses it. The
        // refusal comes as an alert, and the form stays open for another try.
        fill(form, "12345", "50", "1234567890");
        waitUntil(() -> alertMessage() != null);
        assertEquals("Please enter a valid cell number.", alertMessage().getText().toString());
        assertTrue(form.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        // The user becomes an employee on the server only. The reply then closes the form with an
        // employee notice and hides the top-up control, leaving the balance at 500.
        server.userByCell("71234567").user_type = "E";
        fill(form, "71234567", "50", "1234567890");
        waitUntil(() -> !form.isShowing());
        assertTrue(alertMessage().getText().toString().contains("employee"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(shown(dash.findViewById(R.id.iv_add_topup)));
        assertEquals(500.0, server.userByCell("71234567").balance, 0.001);
    }

    @Test
    public void employeeDashboardOffersNoTopUp() {
        dashboard("73456789");
        assertFalse(shown(dash.findViewById(R.id.iv_add_topup)));
        // For an employee, the dashboard sets the shared flag and hides the top-up control from
        // the start.
        assertTrue(GlobalClass.topup_check_Vendor);
    }

    // The deposit and OrangeMoney help dialogs; the FnB set-up screen with the vendor number.
    @Test
    public void helpDialogsAndFnbSetup() {
        dashboard("71234567");
        Dialog form = topUpForm("OrangeMoney");
        // The passcode service's help dialog hides the deposit set-up link.
        form.findViewById(R.id.tv_pass_code_information).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("OrangeMoney Help", text(help.findViewById(android.R.id.content), R.id.tv_header_label));
        assertFalse(shown(help.findViewById(R.id.tv_fnb_dialog)));
        help.findViewById(R.id.iv_close).performClick();

        pick(form, "FNB Deposit");
        // The deposit service (topup_id 3) pre-fills the seeded account number and uses the
        // signed-in cell number as the deposit reference.
        assertEquals(3, GlobalClass.topup_id);
        assertEquals("62812345678", ((EditText) form.findViewById(R.id.et_fnb_account_no)).getText().toString());
        assertEquals("71234567", ((EditText) form.findViewById(R.id.et_refrance_number)).getText().toString());
        form.findViewById(R.id.tv_refreance_dialog).performClick();
        help = ShadowDialog.getLatestDialog();
        assertEquals("Help For Deposits", text(help.findViewById(android.R.id.content), R.id.tv_header_label));
        assertTrue(text(help.findViewById(android.R.id.content), R.id.tv_informations).contains("71234567"));
        // The link inside the deposit help starts FnbCellSetup and closes the form.
        help.findViewById(R.id.tv_fnb_dialog).performClick();
        Intent started = shadowOf(dash).getNextStartedActivity();
        assertEquals(FnbCellSetup.class.getName(), started.getComponent().getClassName());
        assertFalse(form.isShowing());

        // The started intent is replayed into a real FnbCellSetup. Its text must name the
        // signed-in cell rather than the other number checked here, and its menu control goes back
        // to the dashboard.
        FnbCellSetup setup = Robolectric.buildActivity(FnbCellSetup.class, started).setup().get();
        String info = text(setup, R.id.tv_informations);
        assertTrue(info.contains("71234567"));
        assertFalse(info.contains("75258417"));
        setup.findViewById(R.id.iv_menu).performClick();
        assertEquals(DashBoardActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    // Top-up history, empty at first; a top-up made there is listed with amount, status and date.
    @Test
    public void topUpHistoryListsTopUps() {
        dashboard("71234567");
        drawerEntry(R.id.ll_load_topup_money);
        // An empty history shows tv_topup_service in place of the list, and the balance header is
        // still filled.
        waitUntil(() -> shown(dash.findViewById(R.id.tv_topup_service)));
        assertEquals("P 500.00", text(dash, R.id.tv_balance));
        assertFalse(shown(dash.findViewById(R.id.list_topuphistory)));

        dash.findViewById(R.id.iv_tophistory_add).performClick();
        settle();
        Dialog form = ShadowDialog.getLatestDialog();
        pick(form, "OrangeMoney");
        fill(form, "71234567", "25", "1234567890");
        // Waits until the list shows and the balance reads 500 + 25 = 525.
        waitUntil(() -> shown(dash.findViewById(R.id.list_topuphistory)) && text(dash, R.id.tv_balance).equals("P 525.00"));
        assertFalse(shown(dash.findViewById(R.id.tv_topup_service)));
        ListView list = dash.findViewById(R.id.list_topuphistory);
        assertEquals(1, list.getAdapter().getCount());
        // The adapter builds the row directly, so no layout pass is needed. The row must show the
        // amount with two decimals, the Approved status and a non-empty date.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("OrangeMoney", text(row, R.id.tv_service_name));
        assertEquals("25.00", text(row, R.id.tv_amount));
        assertEquals("Approved", text(row, R.id.tv_topup_status));
        assertFalse(text(row, R.id.tv_timing).isEmpty());
    }

    @Test
    public void topUpHistoryWithUnknownTokenLogsOut() {
        dashboard("71234567");
        // The token goes stale only after the dashboard has loaded, so only the history call meets
        // the expired session. It shows the server's message and never sets an adapter.
        session().edit().putString("check_api_token", "unknown").commit();
        drawerEntry(R.id.ll_load_topup_money);
        waitUntil(() -> alertMessage() != null && alertMessage().getText().length() > 0);
        assertEquals(StubServer.expired().get("message"), alertMessage().getText().toString());
        assertNull(((ListView) dash.findViewById(R.id.list_topuphistory)).getAdapter());
    }

    // ---- server errors and answers that come after the user left ----

    @Test
    public void topUpServerErrorKeepsTheFormWithTheGenericMessage() {
        dashboard("71234567");
        // Every top-up call now fails on the server. Both the dashboard form and the form opened
        // from top-up history must show the generic message and stay open.
        server.on("onTopUpService", SERVER_ERROR);
        Dialog form = topUpForm("OrangeMoney");
        fill(form, "71234567", "50", "1234567890");
        waitUntil(() -> alertMessage() != null);
        assertEquals(dash.getString(R.string.somethingwentwrong), alertMessage().getText().toString());
        assertTrue(form.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The first form is dismissed by hand, since a failure leaves it open.
        form.dismiss();

        drawerEntry(R.id.ll_load_topup_money);
        waitUntil(() -> shown(dash.findViewById(R.id.tv_topup_service)));
        dash.findViewById(R.id.iv_tophistory_add).performClick();
        settle();
        Dialog again = ShadowDialog.getLatestDialog();
        pick(again, "OrangeMoney");
        fill(again, "71234567", "50", "1234567890");
        waitUntil(() -> alertMessage() != null);
        assertEquals(dash.getString(R.string.somethingwentwrong), alertMessage().getText().toString());
        assertTrue(again.isShowing());
    }

    @Test
    public void serviceListWithoutDataClosesTheWaitDialog() {
        // The service list answers with status 100 and "Success" but no data. The app must toast
        // the generic error and still close its wait dialog.
        server.on("listServiceBank", form -> StubServer.reply(100, "Success"));
        signedInAs("71234567");
        Robolectric.buildActivity(DashBoardActivity.class).setup();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.somethingwentwrong);
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting());
    }

    @Test
    public void screensLeftBeforeTheirAnswerShowNothing() throws Exception {
        // The working route is saved so it can be restored after this late, garbled answer reaches
        // a dashboard that is already destroyed.
        StubServer.Route services = server.route("listServiceBank");
        answerLate("listServiceBank", GARBLED);
        signedInAs("71234567");
        Robolectric.buildActivity(DashBoardActivity.class).setup().pause().stop().destroy();
        afterTheLateAnswer();
        server.on("listServiceBank", services);

        // Each screen's call is delayed 1.5 s, and its dashboard is destroyed before the answer.
        // The first two calls get GARBLED, the failure path; the load-money call gets its normal
        // answer, the success path. Nothing is asserted: the test passes if no late callback
        // throws.
        String[] calls = {"onTopUpHistory", "onTransactionHistory", "howToLoadMoney"};
        int[] entries = {R.id.ll_load_topup_money, R.id.ll_transaction_history, R.id.ll_load_money};
        for (int i = 0; i < calls.length; i++) {
            dashboard("71234567");
            answerLate(calls[i], i < 2 ? GARBLED : server.route(calls[i]));
            drawerEntry(entries[i]);
            dashController.pause().stop().destroy();
            afterTheLateAnswer();
        }
    }
}
