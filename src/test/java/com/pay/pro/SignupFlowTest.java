/*
 * Drives MainActivity under Robolectric through the login, sign-up, privacy policy,
 * forgot-password and change-password screens. Each test checks field errors, alert messages,
 * whether DashBoardActivity was started and the values written to session(). Every path begins
 * with start(), called directly or through openSignUp() or forgot(), which builds a fresh
 * MainActivity into app and controller. The helpers then type into views by id, click, and read
 * back the fragment in R.id.fl_view, a TextInputLayout error or the latest dialog's message.
 * Client validation errors are asserted right after a tap, while outcomes that depend on a reply
 * from the inherited server object are polled with waitUntil first.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.SignupFlow.Fragment.ChangePasswordFragment;
import com.pay.pro.SignupFlow.Fragment.ForgotFragment;
import com.pay.pro.SignupFlow.Fragment.PrivacyPolicyFragment;
import com.pay.pro.SignupFlow.Fragment.SignupFragment;
import com.pay.pro.Utility.GlobalClass;
import com.pay.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The sign-up flow, each test from MainActivity against the server stand-in. */
public class SignupFlowTest extends AppTest {

    /**
     * The activity every helper acts on; start() replaces it, and a test that recreates the
     * activity must reassign it so the helpers read the new instance.
     */
    private Activity app;

    /**
     * Kept so a test can recreate the same activity, as on rotation, instead of building a new
     * one.
     */
    private ActivityController<MainActivity> controller;

    private void start() {
        // setup() takes the activity through create, start and resume, so its views and first
        // fragment exist before any lookup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = controller.get();
        idle();
    }

    private Fragment screen() {
        // The current screen is whichever fragment occupies the fl_view container, or null when
        // none does.
        return app.getFragmentManager().findFragmentById(R.id.fl_view);
    }

    /**
     * Sets the text directly, with no key events, so nothing is validated until a later tap.
     */
    private void type(int id, String text) {
        ((EditText) app.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        app.findViewById(id).performClick();
        // Idling after the click runs the work it posted, such as fragment swaps and validation,
        // before the caller asserts.
        idle();
    }

    private CharSequence error(int id) {
        // Null when validation set no error; callers compare its toString() with a string
        // resource.
        return ((TextInputLayout) app.findViewById(id)).getError();
    }

    private String string(int id) {
        return app.getString(id);
    }

    /** The message of the alert on top, once it shows. */
    private String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been created yet, the latest one is dismissed, or it has no
        // tv_message view, so a non-null result means a message dialog is on screen.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    private String waitForAlert() {
        waitUntil(() -> alert() != null);
        return alert();
    }

    private boolean dashboardStarted() {
        // peekNextStartedActivity leaves the intent queued, so this check can be repeated by
        // waitUntil and by later assertions and still see the same intent.
        Intent next = shadowOf(app).peekNextStartedActivity();
        // Any other started activity, or none, counts as false.
        return next != null && next.getComponent().getClassName().equals(DashBoardActivity.class.getName());
    }

    private void logIn(String cell, String password) {
        type(R.id.et_Cell_Num, cell);
        type(R.id.et_Password, password);
        tap(R.id.btn_Login);
    }

    private void openSignUp() {
        start();
        // The sign-up link replaces the login fragment, and the assertion fails early if it did
        // not.
        tap(R.id.tv_signup);
        assertTrue(screen() instanceof SignupFragment);
    }

    /**
     * Every field is valid except, possibly, the cell number the caller supplies; the password and
     * its confirmation both read "mypass1".
     */
    private void fillSignUp(String cell) {
        type(R.id.et_First_Name, "Mpho");
        type(R.id.et_Last_Name, "Tau");
        type(R.id.et_Passport_No, "567891234");
        type(R.id.et_Cell_No, cell);
        type(R.id.et_Plot_No, "12");
        type(R.id.et_Town, "Lobatse");
        type(R.id.et_Create_Password, "mypass1");
        type(R.id.et_Confirm_Password, "mypass1");
    }

    /**
     * Submits the restore form; depending on the input, the result is either a field error or a
     * server reply handled by the caller.
     */
    private void forgot(String cell, String omang, String surname) {
        start();
        tap(R.id.tv_Forgot_Password);
        assertTrue(screen() instanceof ForgotFragment);
        type(R.id.et_Cell_Num, cell);
        type(R.id.et_omanag_number, omang);
        type(R.id.et_sur_name, surname);
        tap(R.id.btn_restore_password);
    }

    // The app starting on the Login screen is LaunchAppTest.

    @Test
    public void logInOpensTheDashboardWithTheSession() {
        start();
        logIn("71234567", "secret1");
        waitUntil(this::dashboardStarted);
        // Besides starting the dashboard, MainActivity is expected to finish itself.
        assertTrue(app.isFinishing());
        // The token must match the one the server holds for this cell; "Kagiso" and "V" are the
        // first name and user type of the seeded vendor 71234567.
        assertEquals(server.userByCell("71234567").api_token, session().getString("check_api_token", ""));
        assertEquals("Kagiso", session().getString("firstname", ""));
        assertEquals("V", session().getString("Usertype", ""));
        assertEquals("71234567", session().getString("Vendor_number", ""));
    }

    @Test
    public void logInShowsFieldErrorsAndTheServersRefusal() {
        start();
        // With both fields empty, only the cell-number error is checked; once a cell is typed, the
        // next tap reports the missing password.
        tap(R.id.btn_Login);
        assertEquals(string(R.string.txt_error_cellno), error(R.id.input_layout_Cell_Num).toString());
        type(R.id.et_Cell_Num, "71234567");
        tap(R.id.btn_Login);
        assertEquals(string(R.string.txt_error_password), error(R.id.input_layout_Password).toString());

        // These inputs pass client validation, so the refusal comes from the server as an alert
        // and no dashboard is started.
        logIn("71234567", "wrong1");
        assertEquals("Invalid cell number or password.", waitForAlert());
        assertTrue(!dashboardStarted());
    }

    @Test
    public void signUpCreatesAVendorAndOpensTheDashboard() {
        openSignUp();
        fillSignUp("75550000");
        tap(R.id.btn_Signup);
        waitUntil(this::dashboardStarted);
        // The record the server created for the new cell: a vendor with a zero balance, with the
        // passport field stored as omang_number.
        StubServer.User user = server.userByCell("75550000");
        assertEquals("V", user.user_type);
        assertEquals(0, user.balance, 0);
        assertEquals("567891234", user.omang_number);
        assertEquals(user.api_token, session().getString("check_api_token", ""));
        assertEquals("V", session().getString("Usertype", ""));
        assertEquals("75550000", session().getString("Vendor_number", ""));
    }

    @Test
    public void signUpRefusesBadAndTakenCellNumbers() {
        openSignUp();
        // An eight-digit number starting with 6 and then a seven-digit number starting with 7 are
        // both refused before any request is sent.
        fillSignUp("65550000");
        tap(R.id.btn_Signup);
        assertEquals(string(R.string.txt_error_validcellnum), error(R.id.input_layout_Cell_No).toString());
        type(R.id.et_Cell_No, "7555000");
        tap(R.id.btn_Signup);
        assertEquals(string(R.string.txt_error_validcellnum), error(R.id.input_layout_Cell_No).toString());
        // Once the cell is valid, mismatched passwords are caught next, and the assertion below
        // proves nothing was registered.
        type(R.id.et_Confirm_Password, "other1");
        type(R.id.et_Cell_No, "75550000");
        tap(R.id.btn_Signup);
        assertEquals(string(R.string.txt_error_matchesconfirmpassword),
                error(R.id.input_layout_Confirm_Password).toString());
        assertNull(server.userByCell("75550000"));

        type(R.id.et_Confirm_Password, "mypass1");
        // 72345678 already belongs to a seeded user, so the server refuses it and that user's
        // record keeps the last name Sebina rather than this form's Tau.
        type(R.id.et_Cell_No, "72345678");
        tap(R.id.btn_Signup);
        assertEquals("This cell number is already registered.", waitForAlert());
        assertEquals("Sebina", server.userByCell("72345678").last_name);
    }

    @Test
    public void privacyPolicyLoadsAndGoesBack() throws Exception {
        openSignUp();
        tap(R.id.ll_privacypolicy);
        assertTrue(screen() instanceof PrivacyPolicyFragment);
        // The WebView must have been asked to load exactly GlobalClass.privacy_policy_url; the
        // page is then fetched directly to prove the address answers 200 with a page mentioning
        // Privacy.
        String url = shadowOf((WebView) app.findViewById(R.id.wv_view)).getLastLoadedUrl();
        assertEquals(GlobalClass.privacy_policy_url, url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy"));
        }
        // The back control returns to the sign-up screen rather than closing the activity.
        tap(R.id.ll_back);
        assertTrue(screen() instanceof SignupFragment);
    }

    @Test
    public void forgotPasswordLeadsToChangePassword() {
        // The cell, omang number and surname match seeded user 71234567, so the reply opens
        // ChangePasswordFragment with the cell passed as its "cellnum" argument.
        forgot("71234567", "123456789", "Molefe");
        waitUntil(() -> screen() instanceof ChangePasswordFragment);
        assertEquals("71234567", screen().getArguments().getString("cellnum"));

        // Turned, the activity keeps the screen it restores.
        app = controller.recreate().get();
        idle();
        assertTrue(screen() instanceof ChangePasswordFragment);
    }

    @Test
    public void forgotPasswordRefusesWrongDetails() {
        // "6123" fails cell validation locally, before any request.
        forgot("6123", "123456789", "Molefe");
        assertEquals(string(R.string.txt_error_validcellnum), error(R.id.input_layout_Cell_Num).toString());
        type(R.id.et_Cell_Num, "71234567");
        // The cell now passes, but the surname Sebina does not belong to 71234567, so the server
        // refuses and the screen stays on ForgotFragment.
        type(R.id.et_sur_name, "Sebina");
        tap(R.id.btn_restore_password);
        assertEquals("The details you entered do not match any account.", waitForAlert());
        assertTrue(screen() instanceof ForgotFragment);
    }

    // An employee resets, so the stored Usertype must be the server's "E".
    @Test
    public void changePasswordConfirmsOpensTheDashboardAndTheNewPasswordLogsIn() {
        // Session values written beforehand show that a successful reset overwrites both keys with
        // the resetting user's values.
        session().edit().putString("Usertype", "V").putString("Vendor_number", "71234567").commit();
        forgot("73456789", "345678912", "Dube");
        waitUntil(() -> screen() instanceof ChangePasswordFragment);
        type(R.id.et_New_Password, "fresh12");
        type(R.id.et_Confirm_Password, "fresh12");
        tap(R.id.btn_change_password);
        assertEquals("Your password has been changed successfully.", waitForAlert());
        // The dashboard starts only after the success alert is confirmed with tv_ok, not when the
        // reply arrives.
        assertTrue(!dashboardStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertTrue(dashboardStarted());
        assertEquals(server.userByCell("73456789").api_token, session().getString("check_api_token", ""));
        assertEquals("E", session().getString("Usertype", ""));
        assertEquals("73456789", session().getString("Vendor_number", ""));

        // A fresh MainActivity, where the old password secret3 must now be refused and the new one
        // accepted.
        start();
        logIn("73456789", "secret3");
        assertEquals("Invalid cell number or password.", waitForAlert());
        // Closes the refusal alert before retrying, so the second login runs with no dialog
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        logIn("73456789", "fresh12");
        waitUntil(this::dashboardStarted);
    }

    @Test
    public void changePasswordChecksLengthAndMatch() {
        forgot("71234567", "123456789", "Molefe");
        waitUntil(() -> screen() instanceof ChangePasswordFragment);
        // "abc" fails the length check, while "abcdef" passes it but differs in case from its
        // confirmation, so the match check fails.
        type(R.id.et_New_Password, "abc");
        tap(R.id.btn_change_password);
        assertEquals(string(R.string.txt_error_validpass), error(R.id.input_layout_New_Password).toString());
        type(R.id.et_New_Password, "abcdef");
        type(R.id.et_Confirm_Password, "ABCDEF");
        tap(R.id.btn_change_password);
        assertEquals(string(R.string.txt_error_matchesconfirmpassword),
                error(R.id.input_layout_Confirm_Password).toString());
        // Neither refusal reached the server, so the stored password is still the seeded secret1.
        assertEquals("secret1", server.userByCell("71234567").password);
    }
}
