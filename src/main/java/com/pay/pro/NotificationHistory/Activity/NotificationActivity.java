/*
 * Lists the user's notifications and opens a chosen one in TransactionSuccessfulActivity. onCreate
 * binds the views and listeners. onStart runs each time the screen becomes visible; it shows a
 * progress dialog and calls onListNotificaitonApi, whose reply either fills the ListView or shows
 * the empty-state text. A tapped row reads its notification_id and type from notificationMainModel
 * at the same position. onDeleteNotificationApi reloads the screen by finishing it and starting it
 * again with its own intent, and onResume asks NotchScreenManager whether the display has a notch
 * so the header can be moved down.
 */
package com.pay.pro.NotificationHistory.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.NotificationHistory.Adapter.CustomListNotificationAdapter;
import com.pay.pro.NotificationHistory.Model.NotificationMainModel;
import com.pay.pro.R;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends Activity implements  View.OnClickListener{

    ImageView iv_back;
    ListView list_notifications;
    SharedPreferences preferences;
    NotificationMainModel notificationMainModel;
    /**
     * Holds the most recent dialog created by showDialog; hideDialog dismisses whichever instance
     * is stored here.
     */
    ProgressDialogFragment progressDialogFragment;
    ConstraintLayout constraintlayout;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
    TextView tv_no_notification;
    RelativeLayout ln_notch_support;
    /**
     * Because this field is static, the notch result is shared by every instance of this activity;
     * it is rewritten on each onResume callback.
     */
    public static boolean hasNotch= false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        init();
        onClickEvents();
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        list_notifications = findViewById(R.id.list_notifications);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        constraintlayout = findViewById(R.id.constraintlayout);
        globalClass = (GlobalClass) getApplicationContext();
        tv_no_notification = findViewById(R.id.tv_no_notification);
        ln_notch_support = findViewById(R.id.ln_notch_support);
    }

    /**
     * The list is loaded in onStart, so it is fetched again whenever the user comes back to this
     * screen. When offline, only a snackbar appears and the ListView keeps whatever adapter it
     * already had.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Checkconnectivity.isNetworkOnline(NotificationActivity.this)) {
            showDialog("Please Wait");
            onListNotificaitonApi();
        }
        else {
            GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }
    }

    private void onClickEvents() {
        iv_back.setOnClickListener(this);
        list_notifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTransactionSuccessfulScreen(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * position must fall within notificationMainModel.data; this holds because the adapter was
     * built from that same response's data list. read_status is passed as the string "false", not
     * as a boolean.
     */
    public void openTransactionSuccessfulScreen(int position) {
        Intent intent = new Intent(NotificationActivity.this, TransactionSuccessfulActivity.class);
        intent.putExtra("notification_id", notificationMainModel.data.get(position).notification_id);
        intent.putExtra("type", notificationMainModel.data.get(position).type);
        intent.putExtra("read_status", "false");
        startActivity(intent);

    }

    /**
     * Calls notificationdetail with the notification id, its type and "true". On success it
     * restarts the screen, so onStart fetches the list again. This method opens no dialog itself;
     * hideDialog works whether or not one is showing.
     */
    public void onDeleteNotificationApi(String notificationId, String type)
    {
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<PayModel> call = service.notificationdetail(preferences.getString("check_api_token", ""),
                notificationId, type, "true");
        call.enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {

                // Here code is compared as a number, while the list response in
                // onListNotificaitonApi compares it as the string "101". An error status has no
                // body.
                if(response.body() == null){
                    hideDialog();
                    showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                }
                else if(response.body().code ==101){
                    hideDialog();
                    showAlertMessage(response.body().message);
                }
                else {
                    hideDialog();
                    try {
                        Log.e("transfersummary",""+String.valueOf(response.body()));

                        // Calling finish and then startActivity(getIntent()) recreates this
                        // activity with the same extras. overridePendingTransition(0, 0) around
                        // both calls suppresses the closing and opening animations.
                        finish();
                        overridePendingTransition(0, 0);
                        Intent intent = getIntent();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        hideDialog();
                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                    }
                }
            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                hideDialog();
                showAlertMessage(getResources().getString(R.string.noInternet));
            }
        });
    }

    /*
     * api implementation for list notifications
     * */
    public void onListNotificaitonApi()
    {
        // The callback calls hideDialog first, inside the try block. When the body is null, the
        // reads of body() that follow throw and fall into the catch, which hides the dialog again
        // and shows the generic error.
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<NotificationMainModel> call = service.listNotification(preferences.getString("check_api_token", ""));
        call.enqueue(new Callback<NotificationMainModel>() {
            @Override
            public void onResponse(Call<NotificationMainModel> call, Response<NotificationMainModel> response) {
                try
                {
                    hideDialog();
                    Log.e("notificationlist",""+response.body().message);
                    if(response.body().code.equalsIgnoreCase("101"))
                    {
                        hideDialog();
                        showAlertMessage(response.body().message);
                    }

                    // An empty data list hides the ListView and shows tv_no_notification instead;
                    // notificationMainModel then keeps its previous value.
                    if(response.body().data.size() != 0){

                        // openTransactionSuccessfulScreen reads from this stored body when a row
                        // is tapped.
                        notificationMainModel = response.body();
                        CustomListNotificationAdapter customListNotificationAdapter =  new CustomListNotificationAdapter(NotificationActivity.this,response.body().data);
                        list_notifications.setAdapter(customListNotificationAdapter);
                        tv_no_notification.setVisibility(View.GONE);
                        list_notifications.setVisibility(View.VISIBLE);
                    }
                    else {
                        tv_no_notification.setVisibility(View.VISIBLE);
                        list_notifications.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    hideDialog();
                    showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                }
            }
            @Override
            public void onFailure(Call<NotificationMainModel> call, Throwable t) {
                Log.e("notificationlistFailure",""+t);
                hideDialog();
                showAlertMessage(getResources().getString(R.string.somethingwentwrong));
            }
        });
    }

    /*
     * alert dialog shown on other message
     * */

    public void showAlertMessage(final String message)
    {
        // Every alert from this activity ends the screen: both OK branches call finish, so a
        // server error or a failed list load closes the activity rather than leaving an empty list
        // on screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this);
        LayoutInflater inflater =  this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        TextView ok_button = dialogLayout.findViewById(R.id.tv_ok);
        TextView tv_message = dialogLayout.findViewById(R.id.tv_message);
        tv_message.setText(message);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the message equals the update_text string, OK first opens the appshare
                // resource as an ACTION_VIEW intent, then dismisses the dialog and finishes.
                if (message.equalsIgnoreCase(getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Uses the same layout and the same finish-on-OK behaviour as showAlertMessage, but has no
     * update_text check and no transparent window background.
     */
    public void showAlertMessageDelete(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this);
        LayoutInflater inflater =  this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        TextView ok_button = dialogLayout.findViewById(R.id.tv_ok);
        TextView tv_message = dialogLayout.findViewById(R.id.tv_message);
        tv_message.setText(message);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /*
     * show progress dialog for the api response
     * */
    public void showDialog(String message) {

        // A new fragment is created on every call, and the empty tag means it can be found only
        // through this field, not by tag.
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        // Back presses and taps outside are ignored, so the dialog closes only through hideDialog.
        progressDialogFragment.setCancelable(false);
    }

    /*
     * hide progress dialog
     * */
    public void hideDialog() {
        // Exceptions from dismiss are logged rather than thrown, so callers can call hideDialog
        // more than once in the same callback, as the list callback does.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }
    @Override
    public void onBackPressed() {
        // getRunningTasks returns the most recent task first, here fetching up to 10. If this
        // activity is the only one in that task and sits on top, going back would leave the app,
        // so DashBoardActivity is started and this activity finished instead; otherwise the
        // default back handling applies.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);
        if (taskList.get(0).numActivities == 1 &&
                taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Notch support
     */

    @Override
    protected void onResume() {
        super.onResume();

        NotchScreenManager.getInstance().setDisplayInNotch(this);

        // The notch answer arrives asynchronously in onResult, which stores it in hasNotch before
        // setInsetHeader reads it; each rect is logged only for a notched screen.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                        hasNotch = notchScreenInfo.hasNotch;
                        setInsetHeader();
                        Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                        if (notchScreenInfo.hasNotch) {
                            for (Rect rect : notchScreenInfo.notchRects) {
                                Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                            }
                        }
            }
        });

    }

    /**
     * Acts only when hasNotch is true: it replaces ln_notch_support's layout params with
     * wrap-content params that have a 24 dp top margin. TypedValue converts dp to pixels by
     * multiplying by the screen density, so at density 3.0 the margin is 72 px. Without a notch
     * the params are left unchanged.
     */
    private void setInsetHeader() {
        Log.e("Notch_Support","Notch_Support");
        if(hasNotch) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            lp.setMargins(0,margin,0,0);
            ln_notch_support.setLayoutParams(lp);
        }
    }

}
