/*
 * Shows a withdrawal summary passed in by Intent and, once the user enters a PIN, sends the
 * withdrawal to the server through Retrofit. init reads a serialized PayModel from the "withdraw"
 * extra and fills the vendor, name, surname, amount and fee fields. The OK button runs onValidate,
 * which checks that the PIN is not blank, shows a progress dialog and calls onWithDrawApi. The
 * response code then picks the outcome: a forced return to MainActivity with stored login data
 * cleared, an alert, or a hand-off to TransactionSuccessfulActivity. Back navigation returns to
 * the dashboard when this screen is alone in its task.
 */
package com.pay.pro.DashBoard.Fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawActivity extends Activity implements View.OnClickListener {

    PayModel payModel;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    SharedPrefrance sharedPrefrance;
    TextView tv_vendor_name, tv_name, tv_surname, tv_amount, tv_fee;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ScrollView scrollView;
    TextInputLayout input_layout_withdraw_pin;
    EditText et_withdraw_pin;
    Button btn_cancel, btn_ok;
    String check_api_token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw_pin);
        // init must run before onClickEvents because the buttons it looks up are the ones that
        // receive listeners.
        init();
        onClickEvents();
    }

    private void init() {
        sharedPrefrance = new SharedPrefrance(this);
        preferences = this.getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        tv_vendor_name = findViewById(R.id.tv_vendor_name);
        tv_name = findViewById(R.id.tv_name);
        tv_surname = findViewById(R.id.tv_surname);
        tv_amount = findViewById(R.id.tv_amount);
        tv_fee = findViewById(R.id.tv_fee);
        input_layout_withdraw_pin = findViewById(R.id.input_layout_withdraw_pin);
        et_withdraw_pin = findViewById(R.id.et_withdraw_pin);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);
        preferences = this.getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        scrollView = findViewById(R.id.scrollView);

        // The caller must put a PayModel with non-null data under the "withdraw" key; otherwise
        // the field reads below throw and the activity fails to start. The same model later
        // supplies vend_number, amount and fee for the API call.
        payModel = (PayModel) getIntent().getSerializableExtra("withdraw");
        tv_vendor_name.setText(payModel.data.vend_number);
        tv_name.setText(payModel.data.name);
        tv_surname.setText(payModel.data.surname);
        tv_amount.setText(payModel.data.amount);
        tv_fee.setText(payModel.data.fee);

    }

    private void onClickEvents() {

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_ok:
                onValidate();
                break;
        }

    }

    public void onValidate() {

        check_api_token = preferences.getString("check_api_token", "");
        // Only a blank or whitespace-only PIN is rejected here; e.g. "  " trims to length 0 and
        // shows the error on the input layout. Any other value goes to the server.
        if (et_withdraw_pin.getText().toString().trim().length() == 0) {
            input_layout_withdraw_pin.setError(getResources().getString(R.string.txt_error_withdraw_pin));
        } else {
            // The progress dialog is shown before the request is queued, and both callbacks
            // dismiss it.
            showDialog("Please Wait...");
            onWithDrawApi();

        }
    }

    public void onWithDrawApi() {
        WebServiceApi payApi = ServiceGenerator
                .createService(WebServiceApi.class);

        // The token is read from preferences again at request time, and the PIN is trimmed the
        // same way onValidate checked it. The fixed "8" and "service" arguments are sent unchanged
        // with every withdrawal.
        Call<PayModel> call = payApi.paypro_withdraw(preferences.getString("check_api_token", ""), payModel.data.vend_number, "8",
                payModel.data.amount, payModel.data.fee, et_withdraw_pin.getText().toString().trim(),"service");
        call.enqueue(new Callback<PayModel>() {

            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                hideDialog();
                try {

                    // A null body, such as one from an HTTP error status, makes these reads throw,
                    // and the catch below turns that into the generic error alert. Code 109 leads
                    // to the sign-out dialog, 100 opens the success screen, and 101 or any code
                    // not listed shows the server message.
                    if (response.body().code == 109) {
                        hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);


                    } else if (response.body().code == 101) {
                        hideDialog();
                        showAlertMessage(response.body().message);

                    } else if (response.body().code == 100) {
                        // finish() only marks this activity for closing, so the following lines
                        // still run and start the success screen with the notification id and type
                        // "service".
                        finish();
                        Log.e("transfersummary", String.valueOf(response.body()) + "");
                        Intent intent = new Intent(WithdrawActivity.this, TransactionSuccessfulActivity.class);
                        intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                        intent.putExtra("type", "service");
                        startActivity(intent);

                    } else {
                        showAlertMessage(response.body().message);
                    }
                } catch (Exception ex) {
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));
                }
            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                hideDialog();
                Log.e("pay failureDetails", t + "");
                hideDialog();

                // Network failures are split by current connectivity: with a connection the
                // generic error snackbar is shown, and without one the no-internet message
                // appears.
                if (Checkconnectivity.isNetworkOnline(WithdrawActivity.this)) {
                    setSnackBar(scrollView,getResources().getString(R.string.somethingwentwrong));
                }else
                {
                    setSnackBar(scrollView,getResources().getString(R.string.noInternet));
                }

            }

        });
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK. That clears the SharedPrefrance
     * store, blanks check_api_token in logincheck, opens MainActivity and closes this screen.
     */
    public void showAlertMessageUnAuthorize(String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogButton = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                sharedPrefrance.ClearSharedPrefrance();
                editor.putString("check_api_token", "");
                // commit() writes synchronously, so the blank token is stored before MainActivity
                // starts.
                editor.commit();
                Intent intent = new Intent(WithdrawActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();

            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }


    public void showAlertMessage(final String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog dialog = alertDialogBuilder.create();
        TextView dialogButton = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);

        dialogButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // When the server message matches the update_text string, ignoring case, OK opens
                // the appshare string as a URL; any other message just closes the dialog.
                if (message.equalsIgnoreCase(getString(R.string.update_text))) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(browserIntent);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Same pattern as the drawer fragment's dialog helpers: each call stores a new non-cancellable
     * ProgressDialogFragment, and hideDialog dismisses only the latest one.
     */
    public void showDialog(String strMessage) {

        progressDialogFragment = new ProgressDialogFragment(strMessage);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Called twice in some response paths; the second call dismisses the same fragment again, and
     * any exception is only logged.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception ex) {
            Log.e("Error", "" + ex);
        }
    }

    /**
     * Used by onFailure with the scroll view as anchor; the message text is centred after the
     * snackbar is shown.
     */
    public static void setSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in the task, go back to the dashboard instead of leaving the app
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first returned task is compared. If it holds exactly one activity and its top
        // class name equals this class, the user goes to DashBoardActivity and this screen
        // finishes; any other state uses normal back handling.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

        if ((taskInfo.get(0).numActivities == 1) && (taskInfo.get(0).topActivity.getClassName().equals(getClass().getName()))) {

            Intent intent = new Intent(WithdrawActivity.this, DashBoardActivity.class);
            startActivity(intent);
            finish();

        } else {
            super.onBackPressed();
        }
    }
}
