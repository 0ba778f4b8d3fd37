/*
 * A screen that lists either reload or withdrawal history, chosen by the "type" intent extra
 * ("pload" or anything else), filtered by a from/to date range. On start it fills the to field
 * with today and the from field with the date three months earlier, both as yyyy-MM-dd, and
 * requests the history with those dates and the token stored in the "logincheck" preferences. The
 * search icon re-reads both fields into fromDate and toDate and requests again; clear empties both
 * and requests with empty dates. Tapping a date field opens a picker whose listener writes the
 * chosen day into myCalendar and then into the field named by dateField. A response code of 100
 * fills the list and total, 109 clears the token and returns to MainActivity, and any other code
 * shows the server message.
 */
package com.pay.pro.TransactionHistory.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class PloadWithDrawActivity extends Activity implements View.OnClickListener {
    ImageView iv_back;
    ListView list;
    ImageView iv_search;

    TextView tv_label_deposit_withdrawal, tv_label_grand_total_amount;
    TextView tv_from, tv_to, tv_header_label, tv_no_data_found;

    LinearLayout ll_table_view;

    Checkconnectivity checkconnectivity;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    GlobalClass globalClass;
    /**
     * "pload" selects the reload endpoint and the deposits list; every other value selects the
     * withdraw endpoint and the expenses list, and a missing extra makes init throw on
     * equalsIgnoreCase.
     */
    String type;
    TextView tv_clear;
    ConstraintLayout constraintlayout;
    /*Calender*/
    String day, month, year, dateField;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Shared by the date-field click handlers, the picker's initial value and updateLabel; it
     * holds the last date parsed or picked.
     */
    Calendar myCalendar;
    /**
     * Sent to the API exactly as held, so after clear both dates go out as empty strings.
     */
    String fromDate = "", toDate = "";
    /**
     * Kept as the text "true" or "false"; it only controls whether tv_clear is shown.
     */
    String searched = "false";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_load_withdraw_history);
        myCalendar = Calendar.getInstance();

        // Must run before onClickEvent, which attaches listeners to the views that init looks up.
        init();
        onClickEvent();
    }

    private void init() {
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
        globalClass = (GlobalClass) getApplicationContext();
        // This file stays the owner of check_api_token; the editor is used to blank the token when
        // the server answers 109.
        preferences = getSharedPreferences("logincheck", MODE_PRIVATE);
        editor = preferences.edit();
        type = getIntent().getStringExtra("type");
        if (type.equalsIgnoreCase("pload")) {
            tv_header_label.setText("ReLoad History");
        } else {

            tv_header_label.setText("PWithdraw History");
        }

        // These two calls must come before onApiCall below because they set toDate and fromDate
        // for the first request.
        currentDate();
        threeMonthsOlderDate();

        boolean connected = Checkconnectivity.isNetworkOnline(PloadWithDrawActivity.this);
        if (connected) {
            // The dialog shown here is hidden in both onResponse and onFailure, so each request
            // path closes it.
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onApiCall();

        } else {
            globalClass.showAlertMessage(PloadWithDrawActivity.this,getResources().getString(R.string.noInternet));
        }

        // Writes the picked day into myCalendar, then into whichever field dateField names.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                fromDate = tv_from.getText().toString().trim();
                toDate = tv_to.getText().toString().trim();
                // Becomes "true" when either field has text; only the clear branch sets it back to
                // "false". With the prefilled dates, the first search already shows tv_clear.
                if (!fromDate.equalsIgnoreCase("") || !toDate.equalsIgnoreCase("")) {
                    searched = "true";
                }
                if (searched.equalsIgnoreCase("true")) {
                    tv_clear.setVisibility(View.VISIBLE);
                }
                boolean connected = Checkconnectivity.isNetworkOnline(PloadWithDrawActivity.this);
                if (connected) {
                    globalClass.showDialog("Please Wait...", getFragmentManager());
                    onApiCall();

                } else {
                    globalClass.showAlertMessage(PloadWithDrawActivity.this,getResources().getString(R.string.noInternet));
                }

                break;
            case R.id.tv_clear:
                // The next request sends empty fromDate and toDate, and both fields stay empty
                // until a date is picked.
                tv_from.setText("");
                tv_to.setText("");
                fromDate = "";
                toDate = "";

                searched = "false";
                tv_clear.setVisibility(View.GONE);
                connected = Checkconnectivity.isNetworkOnline(PloadWithDrawActivity.this);
                if (connected) {
                    globalClass.showDialog("Please Wait...", getFragmentManager());
                    onApiCall();

                } else {
                    globalClass.showAlertMessage(PloadWithDrawActivity.this,getResources().getString(R.string.noInternet));
                }
                break;
            case R.id.tv_from:
                // Splitting yyyy-MM-dd text on "-" gives three parts: index 0 is the year, 1 the
                // month and 2 the day.
                String[] fromParts = tv_from.getText()
                        .toString().split("-");
                // The field is empty after clearing; keep the calendar's current value then
                if (fromParts.length >= 3) {
                    day = fromParts[2];
                    month = fromParts[1];
                    year = fromParts[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    // The text month is 1-based and Calendar.MONTH is 0-based, so "07" becomes 6.
                    myCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }

                // show() returns at once and onDateSet runs only after the user picks a day, so
                // setting dateField after this line still reaches updateLabel in time.
                onDatePickerDialog();

                dateField = "from";

                break;
            case R.id.tv_to:
                String[] toParts = tv_to.getText().toString()
                        .split("-");
                // The field is empty after clearing; keep the calendar's current value then
                if (toParts.length >= 3) {
                    day = toParts[2];
                    month = toParts[1];
                    year = toParts[0];

                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    myCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }

                onDatePickerDialog();
                // As in the from branch, onDateSet runs only later, so this assignment is in place
                // before updateLabel reads it.
                dateField = "to";
                break;
        }
    }

    /*************************
     * ===============API calling ================ *******************************
     *******/
    private void onApiCall() {
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<PloadWithdrawModel> call = null;
        if (type.equalsIgnoreCase("pload")) {
            // An absent token is sent as an empty string.
            call = service.onPloadHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
        } else {
            call = service.onWithdrawHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
        }

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be updated directly.
        call.enqueue(new Callback<PloadWithdrawModel>() {
            @Override
            public void onResponse(Call<PloadWithdrawModel> call, Response<PloadWithdrawModel> response) {
                // Hidden before any branch, so the later hideDialog calls in the 101 and 109
                // branches repeat it.
                globalClass.hideDialog();

                try {
                    // A non-2xx response has a null body, so this line throws and the catch shows
                    // the generic error text instead.
                    if (response.body().code == 101) {
                        globalClass.hideDialog();
                        globalClass.showAlertMessage(PloadWithDrawActivity.this, response.body().message);
                    } else if (response.body().code == 109) {
                        globalClass.hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code == 100) {
                        // The server total is shown with a "P " prefix, for example "P 150".
                        tv_label_grand_total_amount.setText("P " + response.body().data.total);

                        if (type.equalsIgnoreCase("pload")) {
                            // An empty list hides the table and shows the no-data label; otherwise
                            // a new adapter replaces the previous one.
                            if (response.body().data.deposits.size() == 0) {
                                ll_table_view.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            } else {
                                ll_table_view.setVisibility(View.VISIBLE);
                                tv_no_data_found.setVisibility(View.GONE);
                                PloadWithdrawHistoryAdapter ploadWithdrawAdapter = new PloadWithdrawHistoryAdapter(PloadWithDrawActivity.this, response.body().data.deposits);
                                list.setAdapter(ploadWithdrawAdapter);
                            }
                        } else {
                            if (response.body().data.expenses.size() == 0) {
                                ll_table_view.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            } else {
                                ll_table_view.setVisibility(View.VISIBLE);
                                tv_no_data_found.setVisibility(View.GONE);
                                PloadWithdrawHistoryAdapter ploadWithdrawAdapter = new PloadWithdrawHistoryAdapter(PloadWithDrawActivity.this, response.body().data.expenses);
                                list.setAdapter(ploadWithdrawAdapter);
                            }
                        }
                    } else {
                        globalClass.showAlertMessage(PloadWithDrawActivity.this, response.body().message);
                    }
                } catch (Exception e) {
                    // A null data, deposits or expenses field also ends up here.
                    globalClass.showAlertMessage(PloadWithDrawActivity.this, getResources().getString(R.string.txt_error_msg));
                }
            }

            @Override
            public void onFailure(Call<PloadWithdrawModel> call, Throwable t) {
                Log.e("update failureDetails", "" + t);
                globalClass.hideDialog();
                // Connectivity is checked again when the callback runs, to tell a lost connection
                // apart from any other failure.
                if (Checkconnectivity.isNetworkOnline(PloadWithDrawActivity.this)) {
                    GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
    }


    /**
     * A dialog that cannot be cancelled; its only way out is OK, which blanks the stored token,
     * opens MainActivity and finishes this screen.
     */
    public void showAlertMessageUnAuthorize(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(PloadWithDrawActivity.this);
        View view = getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView userMessage = view.findViewById(R.id.tv_message);

        userMessage.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("check_api_token", "");
                // commit writes the change synchronously, so the blank token is saved before
                // MainActivity starts.
                editor.commit();
                Intent intent = new Intent(PloadWithDrawActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /*************
     * ===============calendar ================
     * ******************************
     *******/

    public void onDatePickerDialog() {
        // The picker opens on myCalendar's date, which the click handler has just set from the
        // field's text when that text had three parts.
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    private String currentDate() {
        Calendar cal = Calendar.getInstance();
        // Adding zero months leaves today's date unchanged.
        cal.add(Calendar.MONTH, 0);
        Date d = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = sdf.format(d);
        tv_to.setText(date);

        toDate = date;
        return date;

    }


    private String threeMonthsOlderDate() {
        Calendar cal = Calendar.getInstance();
        // Calendar clamps the day when the target month is shorter, so day 31 becomes day 30 when
        // the month three back has 30 days.
        cal.add(Calendar.MONTH, -3);
        Date d = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = sdf.format(d);

        tv_from.setText(date);


        fromDate = date;
        return date;
    }

    private void updateLabel(String dateField) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Any value other than "from" writes the to field.
        if (dateField.trim().equalsIgnoreCase("from")) {
            tv_from.setText(sdf.format(myCalendar.getTime()));
        } else {
            tv_to.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /********
     * ===============notch ================
     * *******************************
     *******/

    public static boolean hasNotch = false;

    @Override
    protected void onResume() {
        super.onResume();

        // setDisplayInNotch comes first, and getNotchInfo reports through the callback;
        // setInsetHeader runs only once that result arrives.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // hasNotch is static, so the last result is shared by every instance of this
                // class.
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
        Log.e("Notch_Support", "Notch_Support");
        if (hasNotch) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            // applyDimension converts 24dp to pixels using the screen density, so 24dp at density
            // 2.0 becomes a 48-pixel top margin.
            layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()), 0, 0);

        }
    }


}
