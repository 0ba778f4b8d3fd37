/*
 * Shows a date-filtered transaction list for one of three report kinds, chosen by the "type"
 * intent extra: deposits, profit payouts or sales. On creation it takes a default from-date from
 * words in type (Daily, Two, Weekly, Monthly), sets the to-date to today and requests the list at
 * once. The search and clear buttons repeat the request, with the fields' contents or with blank
 * dates. Each Retrofit request carries the stored API token, and the callback fills the ListView,
 * shows a no-data label or an alert, or forces a logout, depending on the response code. Both date
 * fields share one picker listener and one calendar, and dateField records which field the next
 * picked date goes to; all dates travel as yyyy-MM-dd text.
 */
package com.pay.pro.TopupHistory.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionHistory.Adapter.PloadWithdrawHistoryAdapter;
import com.pay.pro.TransactionHistory.Model.PloadWithdraw.PloadWithdrawModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every click is handled here in onClick by view id; onClickEvent must run after init so the views
 * already exist.
 */
public class SalesReportAndHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    ListView list;
    ImageView iv_back,iv_search;
    TextView tv_header_label,tv_from,tv_to,
            tv_label_deposit_withdrawal,tv_label_grand_total_amount,tv_no_data_found, tv_clear;
    Checkconnectivity checkconnectivity;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Hold the parts of the last parsed field text as strings; they are parsed only when moved
     * into myCalendar.
     */
    String day, month, year;
    /**
     * type comes from the launching intent and is matched by substring, never exactly; fromDate
     * and toDate hold the dates last sent or about to be sent.
     */
    String dateField, type ,fromDate = "", toDate ="";
    LinearLayout ll_table_view;
    ConstraintLayout constraintlayout;
    GlobalClass globalClass;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Shared by both pickers, so it keeps the last date set by either field until overwritten.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Kept as text, not a boolean; only the value "true" makes the clear button visible.
     */
    String searched = "false";

    /**
     * Static, so the last notch result is shared by every instance of this screen.
     */
    public static boolean hasNotch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_history);
        init();
        onClickEvent();
    }
    /**
     * Binds views, reads type, fills both date fields and fires the first request; the listener is
     * built last, which works because no picker can open before onCreate has wired the clicks.
     */
    private void init()
    {
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        tv_header_label = findViewById(R.id.tv_header_label);

        tv_from = findViewById(R.id.tv_from);
        tv_to = findViewById(R.id.tv_to);
        tv_label_deposit_withdrawal = findViewById(R.id.tv_label_deposit_withdrawal);
        tv_label_grand_total_amount = findViewById(R.id.tv_label_grand_total_amount);
        tv_no_data_found = findViewById(R.id.tv_no_data_found);
        tv_clear = findViewById(R.id.tv_clear);

        ll_table_view = findViewById(R.id.ll_table_view);
        list = findViewById(R.id.list);
        constraintlayout = findViewById(R.id.constraintlayout);

        // The cast relies on the application object being GlobalClass, which supplies the loading
        // dialog and the alerts used by every request.
        globalClass = (GlobalClass) getApplicationContext();
        // The token stored here under check_api_token is sent with each request and blanked on a
        // 109 response.
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();

        type = getIntent().getStringExtra("type");
        // The header checks "ProfitPayout", while the request and response handling check only
        // "Profit"; Deposit is tested first, so a type containing both words is treated as a
        // deposit.
        if(type.contains("Deposit"))
        {
            tv_header_label.setText("Deposit History");
        }else if(type.contains("ProfitPayout"))
        {
            tv_header_label.setText("Profit Payout");
        }else
        {
            tv_header_label.setText("Sales Report");
        }

        // Presets are tested in this order, so a type containing both "Two" and "Weekly" takes the
        // 14-day branch; a type matching no word falls back to today, the same as Daily.
        if(type.contains("Daily"))
        {
            String startDate = LatestcurrentDate();
            Log.e("@@LatestcurrentDate",startDate);
            tv_from.setText(startDate);
            fromDate = startDate;
        }else if(type.contains("Two"))
        {
            String startDate = PreviousTwoWeeksDate();
            Log.e("@@LatestPreviousTwoWeek",startDate);
            tv_from.setText(startDate);
            fromDate = startDate;
        }else if(type.contains("Weekly"))
        {
            String startDate = PreviousWeekDate();
            Log.e("@@LatestPreviousWeek",startDate);
            tv_from.setText(startDate);
            fromDate = startDate;
        }else if(type.contains("Monthly"))
        {
            String startDate = PreviousMonthDate();
            Log.e("@@LatestPreviousMonth",startDate);
            tv_from.setText(startDate);
            fromDate = startDate;
        }else {
            String startDate = LatestcurrentDate();
            Log.e("@@LatestcurrentDate",startDate);
            tv_from.setText(startDate);
            fromDate = startDate;
        }
        // Sets the to field and toDate to today, so the first request runs from the preset start
        // through today.
        currentDate();

        // The loading dialog is shown only when a request is actually sent; onResponse and
        // onFailure hide it.
        if (Checkconnectivity.isNetworkOnline(this)) {
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onApiCall("Firsttime", fromDate, toDate);
        }
        else {
            globalClass.showAlertMessage(this,getResources().getString(R.string.noInternet));
        }

        // Both date fields share this listener and myCalendar; dateField decides which field receives
        // the picked date.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(dateField);
            }

        };
    }
    private void onClickEvent() {
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_from.setOnClickListener(this);
        tv_to.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }
    @Override
    public void onClick(final View view) {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:

                // Field text is sent as typed, so an empty field reaches the server as an empty
                // string rather than a default date.
                fromDate = tv_from.getText().toString().trim();
                toDate = tv_to.getText().toString().trim();

                // Once set, searched stays "true" through later searches with blank fields, until
                // clear resets it.
                if(!fromDate.equalsIgnoreCase("") || !toDate.equalsIgnoreCase(""))
                {
                    searched = "true";
                }

               if(searched.equalsIgnoreCase("true"))
               {
                   tv_clear.setVisibility(View.VISIBLE);
               }

                if (Checkconnectivity.isNetworkOnline(SalesReportAndHistoryActivity.this)) {
                    globalClass.showDialog("Please Wait...", getFragmentManager());
                    onApiCall("", fromDate, toDate);
                }
                else {
                    globalClass.showAlertMessage(SalesReportAndHistoryActivity.this,getResources().getString(R.string.noInternet));
                }

                break;

            case R.id.tv_clear:

                // Clearing empties both dates and reloads, so the server receives two empty
                // strings.
                tv_from.setText("");
                tv_to.setText("");
                fromDate = "";
                toDate = "";

                searched = "false";
                tv_clear.setVisibility(View.GONE);

                if (Checkconnectivity.isNetworkOnline(SalesReportAndHistoryActivity.this)) {
                    globalClass.showDialog("Please Wait...", getFragmentManager());
                    onApiCall("", fromDate, toDate);
                }
                else {
                    globalClass.showAlertMessage(SalesReportAndHistoryActivity.this,getResources().getString(R.string.noInternet));
                }

                break;

            case R.id.tv_from:
                // Field text is yyyy-MM-dd, so the split yields year, month and day in that order.
                String[] selected_date = tv_from.getText().toString().split("-");
                // the field is empty after clearing; then the picker opens at the last calendar date
                if (selected_date.length >= 3) {
                    day = selected_date[2];
                    month = selected_date[1];
                    year = selected_date[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    // Calendar months count from zero: a field month of "03" parses to 3 and is
                    // stored as 2.
                    myCalendar.set(Calendar.MONTH,Integer.parseInt(month)- 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }
                onDatePickerDialog();
                // Setting dateField after show() still works because onDateSet runs only when the
                // user confirms a date later.
                dateField = "from";
                break;
            case R.id.tv_to:
                String[] selected_to_date = tv_to.getText().toString().split("-");
                if (selected_to_date.length >= 3) {
                    day = selected_to_date[2];
                    month = selected_to_date[1];
                    year = selected_to_date[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    myCalendar.set(Calendar.MONTH,Integer.parseInt(month)- 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }
                onDatePickerDialog();
                dateField = "to";
                break;
        }
    }
    /**
     * Picks the endpoint from type: Deposit and Profit both use the withdraw history call, and
     * every other type uses the pload history call; all three send the stored token and the two
     * date strings.
     */
    private void onApiCall(String firsttiemCall, String fromDate, String toDate){

        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        Call<PloadWithdrawModel> call = null;
        if (firsttiemCall.equalsIgnoreCase("Firsttime")) {
            if(type.contains("Deposit"))
            {
                call = webServiceApi.onWithdrawHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
            }else if(type.contains("Profit"))
            {
                //"ProfitPayout History"
                call = webServiceApi.onWithdrawHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
            }else
            {
                call = webServiceApi.onPloadHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
            }

        } else {

            if(type.contains("Deposit"))
            {
                call = webServiceApi.onWithdrawHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
            }else if(type.contains("Profit"))
            { //"ProfitPayout History"
                call = webServiceApi.onWithdrawHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
            }
            else
            {
                call = webServiceApi.onPloadHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
            }
        }

        // enqueue runs the request off the main thread and delivers onResponse or onFailure on the
        // main thread, where the views are updated.
        call.enqueue(new Callback<PloadWithdrawModel>() {
            @Override
            public void onResponse(Call<PloadWithdrawModel> call, final Response<PloadWithdrawModel> response) {
                globalClass.hideDialog();
                // A null body or missing data makes the field reads throw; the catch turns any
                // such exception into the generic error alert.
                try {
                    // Code 101 shows the server's message, 109 forces a logout, 100 fills the
                    // list, and any other code also shows the server's message.
                    if (response.body().code == 101) {
                        globalClass.hideDialog();
                        globalClass.showAlertMessage(SalesReportAndHistoryActivity.this,response.body().message);
                    } else if (response.body().code == 109) {
                        globalClass.hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code == 100) {
                        // The grand total gets a "P " prefix, so a total of 250 becomes "P 250";
                        // it is set before the list is checked.
                        tv_label_grand_total_amount.setText("P "+response.body().data.total);
                        // Deposit and Profit reports read the expenses list and every other report
                        // reads the deposits list; an empty list hides the table and shows the
                        // no-data label instead.
                        if(type.contains("Deposit"))
                        {
                            if (response.body().data.expenses.size() == 0) {
                                ll_table_view.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            } else {
                                ll_table_view.setVisibility(View.VISIBLE);
                                tv_no_data_found.setVisibility(View.GONE);
                                PloadWithdrawHistoryAdapter historyAdapter = new PloadWithdrawHistoryAdapter(SalesReportAndHistoryActivity.this, response.body().data.expenses);
                                list.setAdapter(historyAdapter);
                            }
                        }else if(type.contains("Profit"))
                        {// "ProfitPayout History"
                            if (response.body().data.expenses.size() == 0) {
                                ll_table_view.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            } else {
                                ll_table_view.setVisibility(View.VISIBLE);
                                tv_no_data_found.setVisibility(View.GONE);
                                PloadWithdrawHistoryAdapter historyAdapter = new PloadWithdrawHistoryAdapter(SalesReportAndHistoryActivity.this, response.body().data.expenses);
                                list.setAdapter(historyAdapter);
                            }
                        }else
                        {
                            if (response.body().data.deposits.size() == 0) {
                                ll_table_view.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            } else {
                                ll_table_view.setVisibility(View.VISIBLE);
                                tv_no_data_found.setVisibility(View.GONE);
                                PloadWithdrawHistoryAdapter historyAdapter = new PloadWithdrawHistoryAdapter(SalesReportAndHistoryActivity.this, response.body().data.deposits);
                                list.setAdapter(historyAdapter);
                            }
                        }

                    } else {
                        globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, response.body().message);
                    }
                } catch (Exception e) {
                    globalClass.showAlertMessage(SalesReportAndHistoryActivity.this,getResources().getString(R.string.txt_error_msg));
                }
            }

            @Override
            public void onFailure(Call<PloadWithdrawModel> call, Throwable t) {
                // Only network-level failures land here, not HTTP error codes; connectivity is
                // checked again to choose between a generic error and a no-internet snack bar.
                Log.e("update failureDetails", t + "");
                globalClass.hideDialog();
                if (Checkconnectivity.isNetworkOnline(SalesReportAndHistoryActivity.this)) {
                    GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
    }
    /**
     * Shown for code 109; the dialog cannot be cancelled, so the only way out is OK, which logs
     * the user out.
     */
    public void showAlertMessageUnAuthorize(String errmessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesReportAndHistoryActivity.this);
        View view = getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);

        tv_message.setText(errmessage);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the blank token is stored before MainActivity
                // starts and reads it.
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(SalesReportAndHistoryActivity.this, MainActivity.class);
                startActivity(intent);
                // finish removes this screen, so going back from MainActivity does not return to
                // the history.
                finish();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens at whatever myCalendar holds; the listener built in init writes the chosen date back
     * into myCalendar and then into the field named by dateField.
     */
    public void onDatePickerDialog(){
        new DatePickerDialog(SalesReportAndHistoryActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
    /**
     * Besides returning today, it writes the date into the to field and toDate.
     */
    private String currentDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        java.util.Date currentDate = calendar.getTime();
        // Locale.US keeps ASCII digits whatever the device locale, so the split and parseInt in
        // onClick can read the field back.
        String currentdate1= new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentDate);
        tv_to.setText(currentdate1);
        toDate = currentdate1;
        return currentdate1;
    }

    /**
     * Besides returning the date three months back, it writes it into the from field and fromDate.
     */
    private String threeMonthsOlderDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        java.util.Date currentDate = calendar.getTime();
        String currentdate1= new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentDate);
        tv_from.setText(currentdate1);
        fromDate = currentdate1;
        return currentdate1;
    }

    /**
     * Today, with the digits the server reads, the same date the Daily preset uses.
     */
    private String LatestcurrentDate(){
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    }

    /**
     * Calendar.add carries into larger fields, so seven days before the 3rd of January gives the
     * 27th of December of the previous year.
     */
    private String PreviousWeekDate(){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -7);
        java.util.Date date= cal.getTime();
        String currentdate1= new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        return currentdate1;
    }

    /**
     * Works like the weekly start but goes fourteen days back.
     */
    private String PreviousTwoWeeksDate(){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -14);
        java.util.Date date= cal.getTime();
        String currentdate1= new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        return currentdate1;
    }

    /**
     * Calendar.add clamps the day to the target month's length: from the 31st of a month that
     * follows a 30-day month, it gives the 30th.
     */
    private String PreviousMonthDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        String currentdate1= sdf.format(cal.getTime());
        return currentdate1;
    }
    /**
     * Formats myCalendar with the same pattern as the presets, so the picked date can be parsed
     * back on the next click.
     */
    private void updateLabel(String text) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Any dateField other than "from" writes to the to field.
        if (text.trim().equalsIgnoreCase("from")) {
            tv_from.setText(sdf.format(myCalendar.getTime()));
        }
        else {
            tv_to.setText(sdf.format(myCalendar.getTime()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so hasNotch is refreshed each time the screen comes back.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // setInsetHeader reads hasNotch, so the value is stored before that call.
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

    private void setInsetHeader() {
        Log.e("Notch_Support","Notch_Support");
        if (hasNotch){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 24 dp to pixels using the screen density; at density 3.0 that is 72 pixels.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            params.setMargins(0,height, 0, 0);
        }
    }


}
