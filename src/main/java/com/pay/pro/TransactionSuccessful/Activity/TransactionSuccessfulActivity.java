/*
 * Shows a receipt for one transaction. onCreate calls init, which finds the views, reads
 * notification_id and type from the Intent and, when online, shows a wait dialog and calls the
 * notification detail service. The Retrofit callback hides the dialog and then acts on the reply
 * code: it fills the receipt rows and reveals ln_receipt, signs the user out through a blocking
 * alert, or shows the server's message. decodeBitmap turns a Bitmap into printer bytes without
 * touching any activity state. Back navigation depends on whether the task holds only this screen.
 */
package com.pay.pro.TransactionSuccessful.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The receipt of one transaction, loaded by its notification id. Opened after every successful
 * payment or withdrawal and from the notification list.
 */
public class TransactionSuccessfulActivity extends Activity implements View.OnClickListener {

    /**
     * ESC/POS: centre what follows.
     */
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1B, 0x61, 0x01};

    /**
     * Both start empty but are replaced by the Intent extras, which are null when absent and are
     * sent to the server as given.
     */
    String notification_id = "", type = "";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPrefrance sharedPrefrance;
    GlobalClass globalClass;
    ImageView iv_back;
    LinearLayout ln_receipt, ll_reference, ll_voucher_number;
    TextView tv_service_name, tv_transaction_id, tv_amount, tv_fee, tv_total, tv_date, tv_reference, tv_voucher_number;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_successful);
        init();
    }

    private void init() {
        globalClass = (GlobalClass) getApplicationContext();
        sharedPrefrance = new SharedPrefrance(this);
        // The logincheck file holds check_api_token, which authorises the detail call and is
        // blanked on sign-out.
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        iv_back = findViewById(R.id.iv_back);
        ln_receipt = findViewById(R.id.ln_receipt);
        ll_reference = findViewById(R.id.ll_reference);
        ll_voucher_number = findViewById(R.id.ll_voucher_number);
        tv_service_name = findViewById(R.id.tv_service_name);
        tv_transaction_id = findViewById(R.id.tv_transaction_id);
        tv_amount = findViewById(R.id.tv_amount);
        tv_fee = findViewById(R.id.tv_fee);
        tv_total = findViewById(R.id.tv_total);
        tv_date = findViewById(R.id.tv_date);
        tv_reference = findViewById(R.id.tv_reference);
        tv_voucher_number = findViewById(R.id.tv_voucher_number);
        iv_back.setOnClickListener(this);

        notification_id = getIntent().getStringExtra("notification_id");
        type = getIntent().getStringExtra("type");

        // When offline, no request is made and only a snackbar is shown, so the receipt stays as
        // the layout defines it.
        if (Checkconnectivity.isNetworkOnline(this)) {
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onNotificationDetailApi();
        } else {
            GlobalClass.setSnackBar(ln_receipt, getResources().getString(R.string.noInternet));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Loads the transaction ("false": view it, not delete it) and fills the receipt.
     */
    public void onNotificationDetailApi() {
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        // A missing token is sent as an empty string.
        Call<PayModel> call = webServiceApi.notificationdetail(preferences.getString("check_api_token", ""), notification_id, type, "false");
        call.enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                // The dialog opened in init is hidden first in both callbacks, so no outcome
                // leaves it on screen.
                globalClass.hideDialog();
                // Any exception while reading the reply, such as a null body, ends in the generic
                // error alert.
                try {
                    // Code 109 leads to the sign-out alert, 100 fills the receipt, and any other
                    // code shows the server's message.
                    if (response.body().code == 109) {
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code == 100) {
                        PayModel.TransactionSummary summary = response.body().data.transaction_summary;
                        tv_service_name.setText(summary.service_name);
                        tv_transaction_id.setText(summary.transaction_id);
                        // Amounts are shown as sent, only prefixed with P; for example, an amount
                        // of 25.00 shows as P25.00.
                        tv_amount.setText("P" + summary.amount);
                        tv_fee.setText("P" + summary.fee);
                        tv_total.setText("P" + summary.total);
                        tv_date.setText(summary.date);
                        // The reference and voucher rows are optional and are hidden when the
                        // value is missing or blank.
                        showRow(ll_reference, tv_reference, summary.reference);
                        showRow(ll_voucher_number, tv_voucher_number, summary.voucher_number);
                        // The receipt is revealed only once all fields are set, so an exception
                        // part-way through leaves it as it was.
                        ln_receipt.setVisibility(View.VISIBLE);
                    } else {
                        globalClass.showAlertMessage(TransactionSuccessfulActivity.this, response.body().message);
                    }
                } catch (Exception e) {
                    globalClass.showAlertMessage(TransactionSuccessfulActivity.this, getResources().getString(R.string.txt_error_msg));
                }
            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                globalClass.hideDialog();
                Log.e("detail failureDetails", "" + t);
                // Connectivity is checked again so that a drop during the call gets the
                // no-internet message rather than the general one.
                if (Checkconnectivity.isNetworkOnline(TransactionSuccessfulActivity.this)) {
                    GlobalClass.setSnackBar(ln_receipt, getResources().getString(R.string.somethingwentwrong));
                } else {
                    GlobalClass.setSnackBar(ln_receipt, getResources().getString(R.string.noInternet));
                }
            }
        });
    }

    private void showRow(LinearLayout row, TextView textView, String value) {
        // A value of only spaces counts as blank, so "  " hides the row, while " A1 " is shown
        // untrimmed.
        if (value == null || value.trim().equalsIgnoreCase("")) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    /**
     * ESC/POS raster image (GS v 0): a header with the width in bytes and the height, then one bit
     * per pixel, row by row, set for the dark pixels.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Rows are padded to whole bytes: a width of 385 gives (385 + 7) / 8 = 49 bytes, and the
        // last byte uses only its top bit.
        int bytesPerRow = (width + 7) / 8;
        // Eight header bytes come first, and Java zeroes the rest of the array, so light pixels
        // need no write.
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // The width in bytes and the height are each split into a low byte then a high byte; a
        // height of 300 gives 44 and 1.
        data[4] = (byte) (bytesPerRow % 256);
        data[5] = (byte) (bytesPerRow / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bmp.getPixel(x, y);
                // Weighted luminance uses weights that sum to 1000, so pure white gives 255 and
                // pure black gives 0.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // A pixel prints only if it is mostly opaque and darker than mid-grey: grey 127
                // prints, grey 128 does not, and a transparent pixel never prints.
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    // Pixel x lands in byte x / 8 of its row, most significant bit first; for
                    // example, x = 10 sets bit 0x20 of the row's second byte.
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    public void showAlertMessageUnAuthorize(String alertMessage) {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
        View alertDialog = this.getLayoutInflater().inflate(R.layout.customalertdialog, null);
        alertdialogBuilder.setView(alertDialog);
        final AlertDialog alertDialog1 = alertdialogBuilder.create();
        // The transparent window lets the custom layout supply the dialog's visible background.
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = alertDialog.findViewById(R.id.tv_ok);
        TextView tv_message = alertDialog.findViewById(R.id.tv_message);
        tv_message.setText(alertMessage);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both stores are wiped, and commit writes synchronously, so MainActivity starts
                // with no saved token.
                sharedPrefrance.ClearSharedPrefrance();
                editor.putString("check_api_token", "");
                editor.commit();
                startActivity(new Intent(TransactionSuccessfulActivity.this, MainActivity.class));
                finish();
                alertDialog1.dismiss();
            }
        });
        // The alert cannot be cancelled, so the only way out is OK, which signs the user out.
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }

    @Override
    public void onBackPressed() {
        // After a payment this is the only activity in its task: back opens the dashboard. From
        // the notification list it returns there.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks lists the most recent task first, so entry 0 is taken as this activity's
        // task.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if (taskInfo.get(0).numActivities == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            startActivity(new Intent(TransactionSuccessfulActivity.this, DashBoardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
