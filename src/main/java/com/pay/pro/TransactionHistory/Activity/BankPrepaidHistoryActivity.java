/*
 * Shows a filtered transaction history in one of two modes, chosen by the "type" intent extra:
 * "prepaid" for prepaid services, anything else for bank bill payments. On creation it fills the
 * date range with today and the date three months earlier, then fetches the services or banks
 * offered in the picker; a successful reply then runs the history query. Later searches and clears
 * run the same query again from the filter strings held in fields. Both network calls share
 * GlobalClass's progress dialog, and each path of the history call dismisses it. A separate
 * Bluetooth receipt-printing path checks location permission, turns Bluetooth on, reuses or picks
 * a printer address, and prints from mHandler once the connection reports it is connected.
 */
package com.pay.pro.TransactionHistory.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pay.pro.DashBoard.Model.DashBoard.AllServicesModel;
import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.Printer.DeviceListActivity;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionHistory.Adapter.CustomBankHistoryList;
import com.pay.pro.TransactionHistory.Adapter.CustomBankPrepaidAdapter;
import com.pay.pro.TransactionHistory.Adapter.CustomHistoryList;
import com.pay.pro.TransactionHistory.Adapter.CustomStatusAdapter;
import com.pay.pro.TransactionHistory.Model.BankPrepaid.BankPrepaidMainModel;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;
import com.zj.btsdk.BluetoothService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity that is its own click listener, so onClick dispatches on the clicked view's id for
 * every filter control.
 */
public class BankPrepaidHistoryActivity extends Activity implements View.OnClickListener{

    ImageView iv_back;
    TextView tv_header_label,tv_service_name,tv_status,tv_from,tv_to,tv_clear,tv_no_data_found;
    EditText et_transaction_id,et_voucher_number,et_smart_account_number;
    Button btn_search;
    ListView list;
    /**
     * Mode from the intent extra. init compares it with "bank" to adjust the UI, while the API
     * code compares it with "prepaid", so any other value gets the bank calls. A missing extra
     * makes init throw on equalsIgnoreCase.
     */
    String type;

    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;
    SharedPrefrance sharedPrefrance;
    /**
     * Picker options filled by onListServiceBank. The service picker maps a tapped row index
     * straight into this list to get the name and id.
     */
    ArrayList<ServicesModel> dataServices;
    private static final int PERMISSION_REQUEST_CODE = 200;
    public static boolean hasNotch;
    /**
     * One calendar shared by both date fields. It is loaded from the field's text before the
     * picker opens and receives the picked date afterwards.
     */
    Calendar myCalendar = Calendar.getInstance();
    String year,month,day;
    /**
     * Filter values sent to the history API. An empty string means the filter is unset, and the
     * values are sent exactly as held here.
     */
    String service_id="",from_date="",to_date="",transaction_id="",smartcard_number="",voucher_number="",status="";
    DatePickerDialog.OnDateSetListener date ;
    SharedPreferences preferences,pref;
    SharedPreferences.Editor editor;
    String android_id;
    /**
     * Holds "from" or "to" and tells updateLabel which field and filter the picked date goes to.
     */
    String dateField;
    /**
     * Delay in milliseconds before the print wait dialog is hidden after printing or a message-5
     * event.
     */
    private static int PRINT_DELAY = 4000;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Status choices. The chosen entry's text is stored in status as-is and sent to the server.
     */
    String[] arr_status={"Credited","Cancelled","Not Credited"};
    /**
     * searched is the string "true" or "false" and only drives whether the clear link shows.
     * BleAddress is the saved printer address, where an empty string means a printer must be
     * picked.
     */
    String searched="false",BleAddress="";
    BluetoothDevice con_dev = null;
    BluetoothService mService = null;
    /**
     * Receipt body sent between the two separator lines once the printer connects. It must be set
     * before onPrintData leads to a connection.
     */
    public String printmessage;
    /**
     * Wait dialog for printing, separate from the GlobalClass dialog used by the network calls.
     */
    ProgressDialogFragment progressDialogFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_prepaid_services_history);
        init();
        onClickEvent();

    }

    /**
     * Order matters here: the views are looked up before currentDate and threeMonthsOlderDate
     * write into tv_to and tv_from, and globalClass is set before showDialog uses it.
     */
    private void init() {
        sharedPrefrance = new SharedPrefrance(this);
        iv_back=findViewById(R.id.iv_back);
        tv_header_label=findViewById(R.id.tv_header_label);
        tv_service_name=findViewById(R.id.tv_service_name);
        et_smart_account_number=findViewById(R.id.et_smart_account_number);
        tv_status=findViewById(R.id.tv_status);
        tv_from=findViewById(R.id.tv_from);
        tv_no_data_found=findViewById(R.id.tv_no_data_found);
        tv_to=findViewById(R.id.tv_to);
        tv_clear=findViewById(R.id.tv_clear);
        et_transaction_id=findViewById(R.id.et_transaction_id);
        et_voucher_number=findViewById(R.id.et_voucher_number);
        btn_search=findViewById(R.id.btn_search);
        list=findViewById(R.id.list);
        // The "logincheck" preferences hold the API token sent with every call. The "ah_firebase"
        // preferences supply regId for the services call.
        preferences = getSharedPreferences("logincheck",MODE_PRIVATE);
        pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        editor = preferences.edit();
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        globalClass = (GlobalClass) getApplicationContext();
        dataServices=new ArrayList<>();

        // Writes the picked date into the shared calendar and then hands it to updateLabel, using
        // whatever dateField holds when the user confirms.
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

        // Sets the default range. Calendar.add clamps the day, so from the 31st of a month, three
        // months back lands on the last day of a shorter month.
        currentDate();
        threeMonthsOlderDate();

        type=getIntent().getStringExtra("type");
        // Bank mode hides the voucher and smart-account inputs, which the bank history call does
        // not send anyway.
        if (type.equalsIgnoreCase("bank")){
            tv_service_name.setHint(getResources().getString(R.string.txt_company_name));
            et_voucher_number.setVisibility(View.GONE);
            et_smart_account_number.setVisibility(View.GONE);
            tv_header_label.setText(getResources().getString(R.string.txt_paybill));
        }

        // The history list first appears only after both calls succeed, because the services reply
        // starts the history query. Offline, neither call runs and the list stays empty.
        if(Checkconnectivity.isNetworkOnline(this)) {
            globalClass.showDialog("Please Wait...",getFragmentManager());
            onListServiceBank();
        }else{
            globalClass.showAlertMessage(this,getResources().getString(R.string.noInternet));
        }

        // mHandler receives the connection events. The service is still created when Bluetooth is
        // unavailable; only a toast is shown.
        mService = new BluetoothService(this, mHandler);
        if (!mService.isAvailable()) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Sizes the ListView to the sum of its rows so it does not scroll on its own. n rows have n-1
     * dividers: three rows of 120 px with a 2 px divider give 360 + 4 = 364 px. Does nothing if no
     * adapter is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView ) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so an adapter that recycles can
            // reuse one view for every measurement.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
            Log.e("height",""+view.getMeasuredHeight());
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Heights are only known after each row is measured, which is why the sum is built in the
        // loop and applied once here.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void onClickEvent() {
        iv_back.setOnClickListener(this);
        tv_from.setOnClickListener(this);
        tv_to.setOnClickListener(this);
        tv_service_name.setOnClickListener(this);
        tv_status.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_back:
                finish();
                break;

            // Reads the text inputs into the filter fields before the call, because
            // onTransactionApi sends the fields and not the views.
            case R.id.btn_search:
                voucher_number = et_voucher_number.getText().toString().trim();
                transaction_id = et_transaction_id.getText().toString().trim();
                smartcard_number = et_smart_account_number.getText().toString().trim();
                // With the default dates filled in, this holds on any search, so the clear link
                // appears. After a clear, a search with nothing set leaves searched at "false".
                if(!service_id.equalsIgnoreCase("") || !voucher_number.equalsIgnoreCase("")
                        || !transaction_id.equalsIgnoreCase("") || !smartcard_number.equalsIgnoreCase("")
                        || !from_date.equalsIgnoreCase("") || !to_date.equalsIgnoreCase("") || !status.equalsIgnoreCase("")
                        || !voucher_number.equalsIgnoreCase("")){
                    searched="true";
                }
                if (searched.equalsIgnoreCase("true")){
                    tv_clear.setVisibility(View.VISIBLE);
                }
                // The search runs even with no filter set, which returns the unfiltered history.
                if(Checkconnectivity.isNetworkOnline(this)) {
                    globalClass.showDialog("Please Wait...",getFragmentManager());
                    onTransactionApi();
                }else{
                    globalClass.showAlertMessage(this,getResources().getString(R.string.noInternet));
                }

                break;

            case R.id.tv_from:
                // The field holds "yyyy-MM-dd", so the parts are year, month and day in that
                // order. The month is reduced by one because Calendar months start at zero: "03"
                // becomes 2.
                String str = tv_from.getText().toString();
                String[] separated = str.split("-");
                // the field is empty after clearing the filters
                if (separated.length >= 3) {
                    day = separated[2];// this will contain "Date"
                    month = separated[1];
                    year = separated[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    myCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }
                onDatePickerDialog();
                // dateField is read only when the user confirms a date, so setting it after the
                // dialog is shown still routes the pick to the right field.
                dateField="from";
                break;

            case R.id.tv_to:
                String str1 = tv_to.getText().toString();
                String[] separated1 = str1.split("-");
                // the field is empty after clearing the filters
                if (separated1.length >= 3) {
                    day = separated1[2];// this will contain "Date"
                    month = separated1[1];
                    year = separated1[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    myCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }
                onDatePickerDialog();
                // Same as the from case, but a confirmed pick goes to the to-date.
                dateField="to";
                break;

            // Clearing empties the dates too, unlike init, which fills a default range. The query
            // that follows sends empty from and to dates.
            case R.id.tv_clear:
                et_voucher_number.setText("");
                et_transaction_id.setText("");
                et_smart_account_number.setText("");
                tv_from.setText("");
                tv_to.setText("");
                from_date="";
                to_date="";
                status="";
                searched="false";
                tv_clear.setVisibility(View.GONE);
                // Resets the labels to literal text instead of restoring hints. The label depends
                // on the mode so it matches the picker's contents.
                tv_status.setText("Status");
                service_id="";
                if (type.equalsIgnoreCase("bank")){
                    tv_service_name.setText("Company Name");
                }else {
                    tv_service_name.setText("Service Name");
                }

                // Reading the emptied inputs gives empty strings, so the query below runs with
                // every filter unset.
                voucher_number = et_voucher_number.getText().toString().trim();
                transaction_id = et_transaction_id.getText().toString().trim();
                smartcard_number = et_smart_account_number.getText().toString().trim();
                if(Checkconnectivity.isNetworkOnline(this)) {
                    globalClass.showDialog("Please Wait...",getFragmentManager());
                    onTransactionApi();
                }else{
                    globalClass.showAlertMessage(this,getResources().getString(R.string.noInternet));
                }
                break;

            case R.id.tv_service_name:
                showCustomDialog();
                break;

            case R.id.tv_status:
                showCustomStatusDialog();
                break;
        }
    }
    /**
     * Printing is gated on fine location being granted to this app or its caller.
     */
    private boolean checkLocationPermission() {

        int result = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Dialog that cannot be dismissed with back: Yes opens the system location settings and No
     * only closes it.
     */
    public void buildAlertMessageNoGps(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Sends the logo drawable to the printer: a center-align command first, then the bitmap
     * converted by TransactionSuccessfulActivity.decodeBitmap. Any failure is only logged, so the
     * text parts of the receipt still print.
     */
    public void printPhoto() {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.printimage);
            if(bmp != null){
                byte[] command = TransactionSuccessfulActivity.decodeBitmap(bmp);
                mService.write(TransactionSuccessfulActivity.ESC_ALIGN_CENTER);
                mService.write(command);
            }else{
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Picker built over dataServices. A tap copies the entry's name to the label and its id to
     * service_id. If the services call failed, the list is empty.
     */
    public void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customlistview, null);
        final ListView list = dialogLayout.findViewById(R.id.list);
        list.setAdapter(new CustomBankPrepaidAdapter(this,dataServices));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_service_name.setText(dataServices.get(position).name);
                dialog.dismiss();
                service_id=dataServices.get(position).id;
            }
        });

        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * On M and later the explanation dialog comes first, and its OK button asks for the
     * permission. Older versions skip that and go straight to enabling Bluetooth or picking a
     * device.
     */
    private void requestPermission() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showLocationAlertMessage("You need to allow access to Location permissions to print the reciept");
        } else {
            if (!mService.isBTopen()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }
        }
    }
    /**
     * OK requests ACCESS_FINE_LOCATION, whose result arrives in onRequestPermissionsResult, and
     * Cancel just closes the dialog.
     */
    public void showLocationAlertMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.customalertdialogdelete, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        TextView btn_positive = view.findViewById(R.id.tv_ok);
        TextView message = view.findViewById(R.id.tv_message);
        TextView btn_negative = view.findViewById(R.id.tv_cancel);
        message.setText(msg);
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
                }

                dialog.dismiss();
            }
        });
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Starts a print. If permission is missing or Bluetooth is off, the saved address is erased,
     * so the user must pick a printer again later. With Bluetooth on and an address saved, it
     * connects directly, and the outcome arrives in mHandler.
     */
    public void onPrintData() {
        if (checkLocationPermission()){
            BleAddress=sharedPrefrance.loadPrefString("BleAddress");
            if (!mService.isBTopen()) {
                sharedPrefrance.savePrefString("BleAddress", "");
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                if (!BleAddress.equalsIgnoreCase("")){
                    showDialog("Please Wait...");
                    con_dev = mService.getDevByMac(BleAddress);
                    mService.connect(con_dev);
                }else {
                    sharedPrefrance.savePrefString("BleAddress", "");
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
            }
        }else {
            sharedPrefrance.savePrefString("BleAddress", "");
            requestPermission();
        }
    }
    /**
     * Not cancelable, so the print wait dialog stays until hideDialog runs from a handler path.
     */
    public void showDialog(String message) {

        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);

    }

    /**
     * Tolerates a dialog that was never shown, and only logs any exception thrown on dismiss.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    /**
     * Status picker over arr_status. The label and the status filter get the same string.
     */
    public void showCustomStatusDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customlistview, null);
        final ListView list = dialogLayout.findViewById(R.id.list);
        list.setAdapter(new CustomStatusAdapter(this,arr_status));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_status.setText(arr_status[position]);
                dialog.dismiss();
                status = arr_status[position];
            }
        });

        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Opens at myCalendar's date, which is either parsed from the tapped field or left over from
     * the last pick if the field was empty.
     */
    public void onDatePickerDialog(){
        DatePickerDialog datePicker = new DatePickerDialog(this, date ,myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        datePicker.show();
    }

    /**
     * Formats with Locale.US so the digits stay ASCII. The filter value and the field text come
     * out identical, and the tv_from and tv_to handlers parse that text back.
     */
    private void updateLabel(String txt) {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Any value other than "from" writes the to-date, so dateField must be "from" or "to".
        if (txt.trim().equalsIgnoreCase("from")){
            from_date= sdf.format(myCalendar.getTime());
            tv_from.setText(sdf.format(myCalendar.getTime()));
        }else {
            to_date= sdf.format(myCalendar.getTime());
            tv_to.setText(sdf.format(myCalendar.getTime()));
        }

    }
    /**
     * Adding zero months leaves today's date. It writes both the to field and to_date so the first
     * query uses today as its end.
     */
    private String currentDate() {
        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        Date date = cal.getTime();
        SimpleDateFormat printFormat = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.US);

        String str = printFormat.format(date);
        tv_to.setText(str);
        to_date=str;
        return str;
    }
    /**
     * Goes back three months from today and fills the from field and from_date in the same way.
     */
    private String threeMonthsOlderDate() {

        String DATE_FORMAT_NOW = "yyyy-MM-dd";
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);
        Date date = cal.getTime();
        SimpleDateFormat printFormat = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.US);

        String str = printFormat.format(date);
        tv_from.setText(str);
        from_date=str;
        return str;
    }

    /**
     * Sends the login token, the regId from "ah_firebase" and the device's ANDROID_ID. Reply codes
     * are compared here as trimmed strings, while the history reply compares them as ints.
     */
    public void onListServiceBank() {
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<AllServicesModel> call = service.listServiceBank(preferences.getString("check_api_token",""),pref.getString("regId",""),android_id);
        call.enqueue(new retrofit2.Callback<AllServicesModel>() {
            @Override
            public void onResponse(Call<AllServicesModel> call, Response<AllServicesModel> response) {
                // An error status has no body.
                if(response.body() == null){
                    globalClass.hideDialog();
                    Toast.makeText(BankPrepaidHistoryActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                }else if(response.body().code.trim().equalsIgnoreCase("109")){
                    globalClass.hideDialog();
                    // Code 109 leads to the forced sign-out dialog. Code 101 shows the server's
                    // own message.
                    showAlertMessageUnAuthorize(response.body().message);
                }else if(response.body().code.trim().equalsIgnoreCase("101")){
                    globalClass.hideDialog();
                    globalClass.showAlertMessage(BankPrepaidHistoryActivity.this,response.body().message);
                }else if(response.body().code.trim().equalsIgnoreCase("100")){

                    // Clearing first keeps a repeated call from duplicating entries. In bank mode
                    // the picker lists African banks followed by Botswana banks, and the picker
                    // index follows that order.
                    dataServices.clear();
                    if (type.equalsIgnoreCase("prepaid")){
                        dataServices.addAll(response.body().data.prepaid_services);
                    }else {
                        dataServices.addAll(response.body().data.african_banks);
                        dataServices.addAll(response.body().data.bostwana_banks);
                        Log.e("dataServices",""+dataServices.size());
                    }
                    // The progress dialog is left showing here because onTransactionApi dismisses
                    // it on all of its paths.
                    onTransactionApi();
                }else {
                    globalClass.hideDialog();
                    Toast.makeText(BankPrepaidHistoryActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<AllServicesModel> call, Throwable t) {
                // A network failure clears the dialog and shows the generic error. The history
                // query is not attempted.
                Log.e("signup failureDetails",""+t);
                globalClass.hideDialog();
                Toast.makeText(BankPrepaidHistoryActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }

        });

    }
    /**
     * Sign-out dialog with no cancel. OK clears the app preferences and blanks the token with a
     * synchronous commit before MainActivity starts, then finishes this screen.
     */
    public void showAlertMessageUnAuthorize(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view =inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btn_positive = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPrefrance.ClearSharedPrefrance();
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(BankPrepaidHistoryActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Prepaid mode sends all seven filters. Bank mode sends only service_id, the dates,
     * transaction_id and status. Callers must update the fields before calling.
     */
    public void onTransactionApi(){
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<BankPrepaidMainModel> call=null;
        if (type.equalsIgnoreCase("prepaid")){
            call = service.onPrepaidHistory(preferences.getString("check_api_token",""),service_id,from_date,to_date,transaction_id,smartcard_number,voucher_number,status);
        }else {
            call = service.onBankHistory(preferences.getString("check_api_token",""),service_id,from_date,to_date,transaction_id,status);
        }
        // The request runs off the main thread, and Retrofit delivers the callbacks on Android's
        // main thread, so the views can be touched directly here.
        call.enqueue(new retrofit2.Callback<BankPrepaidMainModel>() {
            @Override
            public void onResponse(Call<BankPrepaidMainModel> call, Response<BankPrepaidMainModel> response) {
                // 109 sends the user back to the login flow, and 101 shows the server's message. A
                // code of 100 with an empty list shows the no-data label instead of the list. An
                // error status (no body) or any other code shows the generic message.
                if(response.body() == null){
                    globalClass.hideDialog();
                    Toast.makeText(BankPrepaidHistoryActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                }else if(response.body().code == 109){
                    globalClass.hideDialog();
                    showAlertMessageUnAuthorize(response.body().message);
                }else if(response.body().code == 101){
                    globalClass.hideDialog();
                    globalClass.showAlertMessage(BankPrepaidHistoryActivity.this,response.body().message);
                }else if(response.body().code == 100){

                    if (type.equalsIgnoreCase("prepaid")){
                        if (response.body().data.service_tansactions.size() == 0){
                            tv_no_data_found.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }else {
                            CustomHistoryList customHistoryList = new CustomHistoryList(BankPrepaidHistoryActivity.this,response.body().data.service_tansactions,type,BankPrepaidHistoryActivity.this);
                            list.setAdapter(customHistoryList);
                            // Runs after setAdapter because the measuring reads rows from the new
                            // adapter.
                            setListViewHeightBasedOnChildren(list);
                            tv_no_data_found.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                        }

                    }else {
                       if (response.body().data.bank_tansactions.size() == 0){
                           tv_no_data_found.setVisibility(View.VISIBLE);
                           list.setVisibility(View.GONE);
                       }else {
                           CustomBankHistoryList customHistoryList = new CustomBankHistoryList(BankPrepaidHistoryActivity.this,response.body().data.bank_tansactions,type,BankPrepaidHistoryActivity.this);
                           list.setAdapter(customHistoryList);
                           setListViewHeightBasedOnChildren(list);
                           tv_no_data_found.setVisibility(View.GONE);
                           list.setVisibility(View.VISIBLE);
                       }
                    }
                    // The dialog is dismissed only after the list or the no-data label has been
                    // updated.
                    globalClass.hideDialog();
                }else {
                    globalClass.hideDialog();
                    Toast.makeText(BankPrepaidHistoryActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(Call<BankPrepaidMainModel> call, Throwable t) {
                // A failed history call only logs and clears the dialog, leaving the previous list
                // on screen.
                Log.e("signup failureDetails",""+t);
                globalClass.hideDialog();

            }

        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 ) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted){
                        if (!mService.isBTopen()) {
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

                        } else {
                            Intent serverIntent = new Intent(this, DeviceListActivity.class);
                            startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                        }

                    }
                } else {
                    Log.e("locationNotAccepted","locationNotAccepted");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showLocationAlertMessage("You need to allow access to Location permissions to print the reciept");
                            return;
                        }
                    }
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                   showDialog("Please Wait...");
                    // Assumes the device list returns the address extra on RESULT_OK.
                    String address = data.getExtras()
                            .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    sharedPrefrance.savePrefString("BleAddress", address);
                    con_dev = mService.getDevByMac(address);
                    mService.connect(con_dev);
                }
                break;

            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread's looper and can touch views and dialogs.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    // connection state changed, arg1 holds the new state
                    switch (msg.arg1) {
                        case BluetoothService.STATE_NONE:
                        case 1:
                            Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\u0234\ufffd\ufffd\ufffd\ufffd\ufffd.....");
                            break;
                        case BluetoothService.STATE_CONNECTING:
                            Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.....");
                            break;
                        // Prints in this order: blank lines, separator, logo, receipt text,
                        // separator, newline. The link is then stopped straight away, and the wait
                        // dialog closes after PRINT_DELAY.
                        case BluetoothService.STATE_CONNECTED:
                            // connected: print the receipt
                            mService.sendMessage("\n\n", "GBK");
                            mService.sendMessage("===============================","GBK");
                            printPhoto();

                            byte[] byteArray = new byte[3];
                            byteArray[0] = 0x1B;
                            byteArray[1] = 0x21;
                            byteArray[2] &= 0xEF;

                            // The text is encoded as GBK, like the other lines, before it is sent
                            // to the printer.
                            mService.sendMessage(printmessage,"GBK");
                            mService.sendMessage("===============================","GBK");
                            mService.sendMessage("\n","GBK");
                            mService.stop();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                }
                            }, PRINT_DELAY);
                            break;
                    }
                    break;
                case 5:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    }, PRINT_DELAY);
                    break;
                // Erases the saved address so the next print asks for a device instead of retrying
                // one that could not be reached.
                case BluetoothService.MESSAGE_UNABLE_CONNECT:
                    hideDialog();
                    sharedPrefrance.savePrefString("BleAddress", "");
                    Toast.makeText(getApplicationContext(), "Unable to connect device",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mService != null)
            mService.stop();
        mService = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * How to set the current activity to full screen display interface
         */
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        /**
         * Get whether there is a notch interface on the current screen
         */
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
     * Builds wrap-content params with a 24dp top margin converted to pixels for this screen, for
     * example 72 px at a density of 3.0.
     */
    private void setInsetHeader() {
        Log.e("Notch_Support","Notch_Support");
        if (hasNotch) {
            LinearLayout.LayoutParams params = (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            params.setMargins(0,margin, 0, 0);
        }
    }
}
