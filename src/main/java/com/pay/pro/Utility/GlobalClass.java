/*
 * Holds app-wide state for the process. onCreate derives every server address from
 * R.string.server_url before any activity starts, so ServiceGenerator, which reads base_url on
 * each call, finds it set. Screens pass values to each other through the static fields. The
 * instance methods give screens one tracked wait dialog, an alert from the custom layout, a date
 * reformatter and a centred snackbar.
 */
package com.pay.pro.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.pay.pro.R;

import org.json.JSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's Application: server addresses, state shared between screens, and the wait dialog and
 * alert that the history and load-money screens use.
 */
public class GlobalClass extends Application {

    // Every address comes from the one setting R.string.server_url.
    public static String base_url;
    public static String image_url;
    public static String faq_url;
    public static String payment_option_url;
    public static String privacy_policy_url;
    public static String contact_us_url;

    public static String which_activity = "";
    /**
     * The top-up form stores the picked service here: 1 for the passcode service and 3 for the
     * deposit service in the dashboard tests. A successful top-up puts it back to 0.
     */
    public static int topup_id = 0;
    public static String top_up_fnb_service = "";
    // true when the signed-in user is an employee.
    public static boolean topup_check_Vendor = false;
    public static JSONArray array = new JSONArray();

    public String enlarge = "";
    /**
     * Only the latest wait dialog is tracked, so calling showDialog twice leaves the earlier one
     * beyond hideDialog's reach.
     */
    ProgressDialogFragment progressDialogFragment;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each derived address below is base_url with a fixed suffix, so server_url needs a
        // trailing slash for them to sit under it.
        base_url = getString(R.string.server_url);
        image_url = base_url + "images/";
        faq_url = base_url + "faq.html";
        payment_option_url = base_url + "payment_options.html";
        privacy_policy_url = base_url + "privacy_policy.html";
        contact_us_url = base_url + "contact_us.html";
    }

    public void showDialog(String msg, FragmentManager fragmentManager) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(fragmentManager, "");
        // show only commits a fragment transaction, so this flag, though set afterwards, is still
        // applied when the dialog is created. Back presses then cannot close the dialog.
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Any exception from dismiss is logged and swallowed, and a call made before any
        // showDialog does nothing.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    public void showAlertMessage(final Activity activity, final String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View convertView = activity.getLayoutInflater().inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(convertView);
        final AlertDialog alert = dialogBuilder.create();
        TextView tv_ok = convertView.findViewById(R.id.tv_ok);
        TextView alertText = convertView.findViewById(R.id.tv_message);
        alertText.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an alert whose text equals R.string.update_text, ignoring case, opens the
                // R.string.appshare link on OK. Every other alert just closes.
                if (message.equalsIgnoreCase(activity.getString(R.string.update_text))) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.appshare))));
                }
                alert.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
    }

    /**
     * The server writes dates as yyyy-MM-dd HH:mm:ss (or only the date); shown as dd-MM-yyyy.
     */
    public String parseDateToddMMyyyy(String time) {
        // The full pattern is tried first. A date-only string fails it and matches the second
        // pattern, while null or anything else fails both and comes back unchanged.
        String[] inputPatterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : inputPatterns) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(time);
                return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
            } catch (ParseException | NullPointerException e) {
                Log.e("Error", "" + e);
            }
        }
        return time;
    }

    public static void setSnackBar(View coordinatorLayout, String msg) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View view = snackbar.getView();
        TextView txtv = view.findViewById(R.id.snackbar_text);
        txtv.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
