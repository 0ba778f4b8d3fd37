package com.pay.pro.DashBoard.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.GsonBuilder;
import com.pay.pro.CheckBalance.Model.CheckBalance;
import com.pay.pro.DashBoard.Adapter.ChoosePackageAdapter;
import com.pay.pro.DashBoard.Adapter.CustomListViewAdapter;
import com.pay.pro.DashBoard.Fragment.WithdrawActivity;
import com.pay.pro.DashBoard.Interface.ScreenChanger;
import com.pay.pro.DashBoard.Model.ChoosePackage.ChoosePackageModel;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.DashBoard.Model.PayementData.PaymentMainModel;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener: onClickEvent registers it on btn_pay,
 * ln_add_check_balance, ll_sending_drop_down and iv_back, and onClick tells them apart by view id.
 * All network callbacks write into the fields below, which later methods read without re-fetching.
 */
public class TransferSummaryActivity extends Activity implements View.OnClickListener {

    /**
     * Indexed by Calendar.MONTH, which counts from zero, so index 0 gives "Jan" and index 11 gives
     * "Dec"; init uses it to build the payment date label.
     */
    public static final String[] MONTHS = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Static, so it is shared by every instance of this activity; the notch callback in onResume
     * writes it and setInsetHeader reads it straight afterwards.
     */
    public static boolean hasNotch = false;
    TextView tv_payment_header, tv_p, tv_transaction_fees, tv_total, tv_payment_date, tv_you_are_sending, tv_label_sending, tv_recipient_payment_header, tv_f_exchange_rate;
    TextView tv_label_transaction_fees, tv_label_total, tv_label_payment_date;
    LinearLayout ll_services, ll_bank, ll_payment_main, ll_sending_drop_down, ll_you_are_sending_edittext, ll_you_are_sending, ll_payment_date;
    RelativeLayout ll_f_exchange_rate, ll_transaction_fee, ll_total;
    /**
     * id and type come from the launching intent; the others start empty and are filled by
     * onValidate from visible, non-empty inputs just before a payment call, so a value whose input
     * is hidden is sent as "". vendor_number is assigned only in the service branch of onValidate,
     * which is why every bank payment goes to payNotVendorApi.
     */
    String id = "", check_api_token = "", vendor_id = "", type = "", vendor_number = "", omang_number = "", service_id = "", withdraw_pin = "", cell_number = "", smartcard_number = "";
    /**
     * share_data_type is "share_data_type" only for Share services and "" otherwise; it gates the
     * vendor number watcher and the reference check in payVendorApi. reference starts null and is
     * set by the reference watcher, getRefrenceNumberCheck's else branch or the prefilled card
     * number; reference_number is copied from et_payload_card_number right before each pay
     * request.
     */
    String digital_card_number = "", meter_number = "", share_data_type = "", reference, reference_number;
    EditText et_smart_card_number, et_card_number, et_cell_number, et_meter_number;
    EditText et_id_number, et_reciepent_name, et_account_no, et_amount, et_vendor_no, et_payload_card_number;
    ImageView iv_service_logo, iv_back;
    Activity activity;
    /**
     * Money values kept as float. chargeCalculation writes fee, total, total_share, payproshare,
     * vendorshare and total_amount, and sometimes amount; onValidate and showCustomDialog also
     * overwrite amount and total_amount before the pay methods send them.
     */
    float amount, fee, total_share, payproshare, vendorshare, total, total_amount, transactionshare;
    ConstraintLayout constraintlayout;
    TextInputLayout input_layout_smart_card_number, input_layout_meter_number, input_layout_card_number,
            input_layout_cell_number, input_layout_id_number, input_layout_account_no, input_layout_reciepient_name, input_payload_layout_card_number;
    TextInputLayout input_layout_vendor_no, input_layout_reference, input_layout_sender_name, input_layout_sender_cell_number;
    EditText et_reference, et_sender_name, et_sender_cell_number;
    /**
     * Starts as an empty model and is replaced by the summary reply body; nearly every method
     * dereferences data.payment_data, so they rely on onTransferSummaryApi having succeeded first.
     */
    PaymentMainModel paymentMainModel;
    /**
     * The "logincheck" preferences hold check_api_token, which every request reads afresh; editor
     * is used only to blank that token when a reply reports the session as unauthorized.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String receipt_name, account_number;
    Button btn_pay;
    Checkconnectivity checkconnectivity;
    /**
     * The numbers isVendorNumber accepts. payByVendorNumber looks only at index 0.
     */
    String[] vendor_numbers = {"70000001", "70000002", "70000003", "70000004", "70000005"};
    ProgressDialogFragment progressDialogFragment;
    View view_above_sender_name;
    /**
     * The pattern "#.##" keeps at most two decimals and drops trailing zeros; callers pass its
     * result through Float.valueOf, so 10 formats as "10" and is shown as "10.0", while 3.456
     * becomes "3.46".
     */
    DecimalFormat decimalFormat;
    SharedPrefrance sharedPrefrance;
    EditText et_current_package_name, et_last_payment_date, et_amount_to_pay;
    LinearLayout ln_add_check_balance;
    View view_check_balance, view_1;
    /**
     * dialog shows the balance details, message_dialog the server's notice and
     * choose_package_dialog the package grid; each is rebuilt every time it opens, so the field
     * only points at the latest one.
     */
    Dialog dialog, message_dialog, choose_package_dialog;
    /**
     * The st_ fields cache the last balance lookup and steer later behaviour: st_message and
     * st_active decide what a tap on the amount does, and st_amount_to_pay is the due amount
     * payNotVendorApi compares against. rsa_service is "RSA" for reference-based bank services and
     * "" otherwise.
     */
    String rsa_service = "", st_current_package_name = "", st_last_payment_date = "", st_amount_to_pay = "", st_message = "", st_active = "", status = "";
    /**
     * f_exchange_rate left at "0.00" disables the conversion shown in tv_f_exchange_rate. A
     * non-empty v_vps_product_type_id sends bank payments to pay_bill_rsa_api and makes the
     * reference watcher store text without a lookup. package_price and i_package_id hold the
     * package picked in the grid or reported by the lookup.
     */
    String f_exchange_rate = "0.00", v_vps_product_type_id = "", package_price = "", i_package_id = "";
    /**
     * "1", "0" or "" as reported by the balance lookup; "1" makes the package grid refuse packages
     * cheaper than the current amount.
     */
    String allowed_upgrades_only = "";
    ScrollView scrollView;
    ScreenChanger screenChanger;
    GlobalClass globalClass;
    /**
     * Replaced wholesale by the list in each successful balance lookup, so code holding the old
     * list object does not see new entries; ChoosePackage builds its adapter from whichever list
     * is current when it opens.
     */
    ArrayList<ChoosePackageModel> choosePackageModels;
    /**
     * The day of month from the balance lookup; ChoosePackage compares it as text with
     * current_date_number, so "7" matches "7" but not "07".
     */
    String user_payment_date = "";
    private Toast mToastToShow;
    /**
     * pvr_cost is added to the chosen package price when the grid is submitted; package_price_raw
     * is the current package's price that payment-day downgrades are checked against. Both come
     * from the last balance lookup.
     */
    String pvr_cost = "", package_price_raw = "";
    /**
     * current_date_number is today's day of month without padding, set once in init.
     * next_payment_date comes from a lookup, appears as a validity note in the package grid and is
     * sent by pay_rsa_api.
     */
    String current_date_number = "", next_payment_date = "";
    RelativeLayout ln_notch_support;
    String sender_cell_numberamount;
    /**
     * Filled from et_sender_name by onValidate's bank branch and sent only through payApiBank.
     */
    String sender_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_transfer_summary);
        // init must run first: it binds the views that onClickEvent registers listeners on, and it
        // starts the summary request whose reply configures the screen.
        init();
        onClickEvent();
    }

    /**
     * Registers the four click targets and the amount field's Done action and text watcher; every
     * view used here must already be bound by init.
     */
    private void onClickEvent() {
        btn_pay.setOnClickListener(this);
        ln_add_check_balance.setOnClickListener(this);
        ll_sending_drop_down.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // Pressing Done on the keyboard validates and pays directly, without the connectivity
        // check the pay button's handler makes. Returning false leaves the event unconsumed, so
        // the editor's default Done handling still runs.
        et_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                return false;
            }
        });
        // Recomputes tv_total on every edit of the amount from the fee chargeCalculation last
        // stored; for bank payments it also updates the converted amount.
        et_amount.addTextChangedListener(new TextWatcher() {
            public boolean textModified = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A lone "." becomes "0." with the cursor after it. The setText call re-enters
                // this watcher, but the second pass sees two characters and takes the else branch,
                // so it does not loop.
                if (s.toString().trim().length() == 1 && s.toString().trim().equalsIgnoreCase(".")) {

                    et_amount.setText("0.");
                    et_amount.setSelection(2);


                } else {

                    // For API services the total shown is the typed amount alone and the fee is
                    // not added; for percentage fees chargeCalculation instead subtracts the fee
                    // when computing total_amount. Typing "50" shows "50.0", and clearing the
                    // field shows the fee on its own.
                    if (type.equalsIgnoreCase("service")) {

                        if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("API")) {


                            Float totalamount = 0.0f;

                            if (s.toString().trim().length() == 0) {
                                totalamount = fee + 0;
                            } else {
                                totalamount = Float.parseFloat(s.toString());
                            }

                            // Rounds through decimalFormat and back to a Float, so the label
                            // always reads as a float such as "50.0" or "12.35".
                            tv_total.setText("" + Float.valueOf(decimalFormat.format(totalamount)));
                        } else {

                            // Other service types add the fee on top: "50" with a fee of 2.5 shows
                            // "52.5".
                            Float totalamount = 0.0f;

                            if (s.toString().trim().length() == 0) {
                                totalamount = fee + 0;
                            } else {
                                totalamount = Float.parseFloat(s.toString()) + fee;
                            }

                            tv_total.setText("" + Float.valueOf(decimalFormat.format(totalamount)));
                        }
                    } else {
                        // Bank-style payments also add the fee, then show the amount converted by
                        // the exchange rate.
                        Float totalamount = 0.0f;


                        if (s.toString().trim().length() == 0) {
                            totalamount = fee + 0;
                        } else {
                            totalamount = Float.parseFloat(s.toString()) + fee;
                        }
                        tv_total.setText("" + Float.valueOf(decimalFormat.format(totalamount)));

                        // Conversion runs only when a reference-based bank reply set a rate other
                        // than "0.00". An empty field or the text "0.00" shows 0.0; otherwise
                        // amount times rate, so "100" at a rate of "0.5" shows "50.0". A parse
                        // failure inside the try is swallowed and the label keeps its previous
                        // text.
                        if (!f_exchange_rate.equalsIgnoreCase("0.00")) {

                            if (!s.toString().equalsIgnoreCase("0.00")) {
                                Float totalmounts = 0.00f;

                                if (s.toString().trim().length() == 0) {
                                    totalmounts = Float.parseFloat(f_exchange_rate) * 0;
                                    tv_f_exchange_rate.setText("" + Float.valueOf("0.00"));
                                } else {
                                    try {
                                        float fexchange = Float.parseFloat(f_exchange_rate);
                                        totalmounts = Float.parseFloat(s.toString()) * fexchange;
                                        tv_f_exchange_rate.setText("" + Float.valueOf(totalmounts));
                                        Log.e("Totaols", "" + totalmounts);
                                    } catch (Exception e) {

                                    }

                                }

                            } else {
                                tv_f_exchange_rate.setText("" + Float.valueOf("0.00"));
                            }


                        }
                    }
                }
            }

        });

    }

    /**
     * Binds every view, reads the intent extras and starts the summary request, then sets the
     * payment date label and two listeners whose behaviour depends on later replies.
     */
    private void init() {
        choosePackageModels = new ArrayList<>();
        sharedPrefrance = new SharedPrefrance(this);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        decimalFormat = new DecimalFormat("#.##");
        iv_service_logo = findViewById(R.id.iv_service_logo);
        iv_back = findViewById(R.id.iv_back);
        view_above_sender_name = findViewById(R.id.view_above_sender_name);

        tv_payment_header = findViewById(R.id.tv_payment_header);
        tv_f_exchange_rate = findViewById(R.id.tv_f_exchange_rate);
        tv_label_sending = findViewById(R.id.tv_label_sending);
        tv_p = findViewById(R.id.tv_p);
        tv_label_transaction_fees = findViewById(R.id.tv_label_transaction_fees);
        tv_transaction_fees = findViewById(R.id.tv_transaction_fees);
        tv_label_payment_date = findViewById(R.id.tv_label_payment_date);
        tv_payment_date = findViewById(R.id.tv_payment_date);
        tv_label_total = findViewById(R.id.tv_label_total);
        tv_total = findViewById(R.id.tv_total);
        tv_you_are_sending = findViewById(R.id.tv_you_are_sending);
        tv_recipient_payment_header = findViewById(R.id.tv_recipient_payment_header);

        view_check_balance = findViewById(R.id.view_check_balance);
        view_1 = findViewById(R.id.view_1);
        ln_add_check_balance = findViewById(R.id.ln_add_check_balance);
        ll_f_exchange_rate = findViewById(R.id.ll_f_exchange_rate);
        ll_services = findViewById(R.id.ll_services);
        ll_bank = findViewById(R.id.ll_bank);
        ll_sending_drop_down = findViewById(R.id.ll_sending_drop_down);
        ll_you_are_sending = findViewById(R.id.ll_you_are_sending);
        ll_transaction_fee = findViewById(R.id.ll_transaction_fee);
        ll_payment_date = findViewById(R.id.ll_payment_date);
        ll_total = findViewById(R.id.ll_total);
        ll_payment_main = findViewById(R.id.ll_payment_main);
        ll_you_are_sending_edittext = findViewById(R.id.ll_you_are_sending_edittext);
        input_payload_layout_card_number = findViewById(R.id.input_payload_layout_card_number);
        input_layout_smart_card_number = findViewById(R.id.input_layout_smart_card_number);
        input_layout_card_number = findViewById(R.id.input_layout_card_number);
        input_layout_cell_number = findViewById(R.id.input_layout_cell_number);
        input_layout_meter_number = findViewById(R.id.input_layout_meter_number);
        input_layout_id_number = findViewById(R.id.input_layout_id_number);
        input_layout_reciepient_name = findViewById(R.id.input_layout_reciepient_name);
        input_layout_account_no = findViewById(R.id.input_layout_account_no);
        input_layout_reference = findViewById(R.id.input_layout_reference);
        input_layout_sender_name = findViewById(R.id.input_layout_sender_name);
        input_layout_sender_cell_number = findViewById(R.id.input_layout_sender_cell_number);
        input_layout_vendor_no = findViewById(R.id.input_layout_vendor_no);
        et_smart_card_number = findViewById(R.id.et_smart_card_number);
        et_card_number = findViewById(R.id.et_card_number);
        et_cell_number = findViewById(R.id.et_cell_number);
        et_meter_number = findViewById(R.id.et_meter_number);
        et_id_number = findViewById(R.id.et_id_number);
        et_account_no = findViewById(R.id.et_account_no);
        et_reciepent_name = findViewById(R.id.et_reciepent_name);
        et_reference = findViewById(R.id.et_reference);
        et_sender_name = findViewById(R.id.et_sender_name);
        et_sender_cell_number = findViewById(R.id.et_sender_cell_number);
        et_amount = findViewById(R.id.et_amount);
        et_vendor_no = findViewById(R.id.et_vendor_no);
        et_payload_card_number = findViewById(R.id.et_payload_card_number);
        ln_notch_support = findViewById(R.id.cn_notch_support);
        scrollView = findViewById(R.id.scrollView);
        constraintlayout = findViewById(R.id.constraintlayout);
        btn_pay = findViewById(R.id.btn_pay);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        paymentMainModel = new PaymentMainModel();
        // GlobalClass is the Application object; its image_url prefixes the logo URLs loaded with
        // Glide, and the cast succeeds only when the application class is GlobalClass.
        globalClass = (GlobalClass) getApplicationContext();


        // type and id drive everything after this: type "service" picks the service layout and
        // endpoints, any other value the bank layout, and id selects the record the summary
        // request asks for.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");

        // The summary request is asynchronous and Retrofit delivers its callback on the main
        // thread, so the rest of init, including the two listeners below, completes before the
        // reply configures the screen.
        if (checkconnectivity.isNetworkOnline(this)) {
            showDialog("Please Wait...");
            onTransferSummaryApi();


        } else {
            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }

        // Hour and minute are formatted in a fixed named time zone, while day, month and year come
        // from the Calendar in the device's default zone. Day 7 with month index 2 and time 14:05
        // gives "7 Mar <year> 14:05".
        Calendar c = Calendar.getInstance();

        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        fmt.setTimeZone(TimeZone.getTimeZone("Africa/Gaborone"));
        String time = fmt.format(c.getTime());
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        // Unpadded day of month, such as "7", compared later with the lookup's user_payment_date.
        current_date_number = String.valueOf(day);
        Log.e("day1", day + "");
        Log.e("month1", month + "");
        Log.e("year1", year + "");

        tv_payment_date.setText(day + " " + MONTHS[month] + " " + year + " " + time);


        // Reacts only when the summary reply marked the service as Share by setting
        // share_data_type; otherwise it just logs.
        et_vendor_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("share_data_type", share_data_type);

                if (share_data_type.equalsIgnoreCase("share_data_type")) {

                    // A number listed in vendor_numbers reveals the reference field and clears it.
                    // Any other number hides it again.
                    if (isVendorNumber(et_vendor_no.getText().toString())) {
                        input_payload_layout_card_number.setVisibility(View.VISIBLE);
                        et_payload_card_number.setText("");
                        Log.e("Match", "Match");
                    } else {
                        input_payload_layout_card_number.setVisibility(View.GONE);
                        Log.e("Match", "Not-Match");
                    }
                } else {
                    Log.e("share_data_type", "null");
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A tap on the amount field opens a dialog rather than editing: the server's notice when
        // the lookup supplied one, otherwise the package grid when the status is Active or
        // Disconnected, and nothing for any other status or before a lookup has set st_active.
        // onCheckBalanceData makes this field non-focusable and clickable, which is how taps reach
        // this listener.
        et_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!st_message.equalsIgnoreCase("")) {
                    CovidMessage("Corona Virus Pandemic (COVID -19 )", st_message);
                } else {
                    if (st_active.equalsIgnoreCase("Active")) {

                        // Active subscriptions open the grid without a validity note; clearing the
                        // field also blanks the next_payment_date that pay_rsa_api sends later.
                        next_payment_date = "";

                        ChoosePackage("Choose Your Package", allowed_upgrades_only, et_amount.getText().toString(), next_payment_date);

                    } else if (st_active.equalsIgnoreCase("Disconnected")) {

                        // Disconnected subscriptions keep the lookup's next_payment_date, so the
                        // grid shows the validity note.
                        ChoosePackage("Choose Your Package", allowed_upgrades_only, et_amount.getText().toString(), next_payment_date);
                    }
                }
            }
        });
    }

    /**
     * Shows the package grid for the RSA flow. current_amount is the current amount text, and
     * next_payment_date, when non-empty, is shown as a validity note. Reads choosePackageModels,
     * pvr_cost, package_price_raw and user_payment_date from the last balance lookup, so it must
     * run after onCheckBalanceData.
     */
    private void ChoosePackage(String label, String allowed_upgrades_only, String current_amount, String next_payment_date) {

        // Both branches build the same dialog; only API 21 and later get the custom theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            choose_package_dialog = new Dialog(this, R.style.MyCustomTheme);
            choose_package_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            choose_package_dialog.setContentView(R.layout.choose_package_dialog);
            choose_package_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            choose_package_dialog = new Dialog(this);
            choose_package_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            choose_package_dialog.setContentView(R.layout.choose_package_dialog);
            choose_package_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }

        TextView tv_header_label = choose_package_dialog.findViewById(R.id.tv_header_label);
        TextView tv_pvr_cost = choose_package_dialog.findViewById(R.id.tv_pvr_cost);
        TextView tv_notes = choose_package_dialog.findViewById(R.id.tv_notes);
        GridView gv_list_data = choose_package_dialog.findViewById(R.id.gv_list_data);
        RelativeLayout rv_submit = choose_package_dialog.findViewById(R.id.rv_submit);


        // pvr_cost is shown with a "P" prefix exactly as received, without formatting.
        tv_pvr_cost.setText("PVR Cost P" + pvr_cost);
        if (!next_payment_date.equalsIgnoreCase("")) {
            tv_notes.setVisibility(View.VISIBLE);
            tv_notes.setText((Html.fromHtml("<b>NOTE :payment valid until" + " " + next_payment_date + "</b> ")));
        } else {
            tv_notes.setVisibility(View.GONE);
        }

        Log.e("current_date_number", current_date_number);

        // An empty amount becomes 0; the parsed value and the upgrade flag go to the adapter
        // together with the package list.
        float EdiTextAmountData = 0.0f;

        if (current_amount.equalsIgnoreCase("")) {
            EdiTextAmountData = 0.0f;
        } else {
            EdiTextAmountData = Float.parseFloat(current_amount);
        }
        final ChoosePackageAdapter adapter = new ChoosePackageAdapter(this, R.layout.choose_package, choosePackageModels, EdiTextAmountData, allowed_upgrades_only);
        gv_list_data.setAdapter(adapter);
        // The row count is only logged: 7 items in 3 columns gives ceil(2.33) = 3.
        double itemCount = gv_list_data.getCount();
        double columnCount = gv_list_data.getNumColumns();
        double rowCount = itemCount / columnCount;
        Log.e("gv_list_data", "" + (int) Math.ceil(rowCount));

        gv_list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("2dwdwqadada", "" + (position / 3));
                // Hands the tapped position to the adapter and redraws the grid so the selection
                // shown follows the tap.
                adapter.makeAllUnselect(position);
                adapter.notifyDataSetChanged();

                // These fields outlive the dialog: Submit adds pvr_cost to package_price, and
                // pay_rsa_api sends i_package_id.
                package_price = choosePackageModels.get(position).f_price;
                i_package_id = choosePackageModels.get(position).id;


                // With upgrades only, a package priced below the current amount is refused and
                // Submit is made unclickable until an acceptable package is tapped. Current "120"
                // with package "100" is refused; package "150" is accepted.
                if (allowed_upgrades_only.equalsIgnoreCase("1")) {


                    if (Float.parseFloat(current_amount) > Float.parseFloat(package_price)) {

                        mToastToShow = Toast.makeText(TransferSummaryActivity.this, "Only upgrades are allowed. You can not select amont less than displayed.", Toast.LENGTH_LONG);

                        // keeps the toast visible for six seconds
                        CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mToastToShow.show();

                            }

                            @Override
                            public void onFinish() {
                                mToastToShow.cancel();

                            }

                        };
                        mToastToShow.show();
                        countDownTimer.start();
                        // An unclickable view ignores taps even though its click listener stays
                        // attached, so Submit does nothing until setClickable(true) runs again.
                        rv_submit.setClickable(false);


                    } else {

                        rv_submit.setClickable(true);
                        // On the subscription's payment day a package cheaper than
                        // package_price_raw is refused: raw "150" with "100" picked blocks Submit,
                        // while "150" or more re-enables it. On other days no price floor applies
                        // here.
                        if (current_date_number.equalsIgnoreCase(user_payment_date)) {

                            if (Float.parseFloat(package_price) < Float.parseFloat(package_price_raw)) {

                                Toast.makeText(TransferSummaryActivity.this, "Changing to a lower package not allowed on the payment date", Toast.LENGTH_SHORT).show();
                                rv_submit.setClickable(false);
                            } else {
                                rv_submit.setClickable(true);
                            }

                        } else {

                            if (Float.parseFloat(package_price) > Float.parseFloat(package_price_raw)) {
                                package_price = choosePackageModels.get(position).f_price;
                            }
                        }


                        Log.e("Select Items", choosePackageModels.get(position).f_price);

                    }
                } else {
                    // Without upgrades only, the payment-day rule is the only check.
                    if (current_date_number.equalsIgnoreCase(user_payment_date)) {

                        if (Float.parseFloat(package_price) < Float.parseFloat(package_price_raw)) {

                            Toast.makeText(TransferSummaryActivity.this, "Changing to a lower package not allowed on the payment date", Toast.LENGTH_SHORT).show();
                            rv_submit.setClickable(false);
                        } else {
                            rv_submit.setClickable(true);
                        }

                    } else {

                        if (Float.parseFloat(package_price) > Float.parseFloat(package_price_raw)) {
                            package_price = choosePackageModels.get(position).f_price;
                        }
                    }

                }

            }
        });

        rv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes package price plus pvr_cost into the amount field, so "100" and "15" give
                // "115.0", and the amount watcher then updates the totals. package_price keeps any
                // value from an earlier opening; only when it is still "" does Submit just close
                // the dialog.
                if (!package_price.equalsIgnoreCase("")) {

                    float Final_Package_data = Float.parseFloat(package_price) + Float.parseFloat(pvr_cost);
                    Log.e("Final_Package_data", String.valueOf(Final_Package_data));
                    et_amount.setText(String.valueOf(Final_Package_data));
                    choose_package_dialog.dismiss();
                } else {
                    choose_package_dialog.dismiss();
                }

            }
        });
        tv_header_label.setText(label);
        choose_package_dialog.show();

    }

    /**
     * Shows the notice the balance lookup supplied under the given title, in the same themed
     * full-width window the package grid uses.
     */
    private void CovidMessage(String label, String covidMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            message_dialog = new Dialog(this, R.style.MyCustomTheme);
            message_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            message_dialog.setContentView(R.layout.important_message);
            message_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            message_dialog = new Dialog(this);
            message_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            message_dialog.setContentView(R.layout.important_message);
            message_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }

        TextView tv_message = message_dialog.findViewById(R.id.tv_message);
        TextView tv_header_label = message_dialog.findViewById(R.id.tv_header_label);
        tv_message.setText(covidMessage);
        tv_header_label.setText(label);
        message_dialog.show();
    }


    // Only the first entry of vendor_numbers decides between vendor and non-vendor payment.
    private String payByVendorNumber(String vendor_number) {

        // Returns "Right!!" or "Wrong." after starting the matching payment, or null without
        // starting anything when vendor_numbers is empty.
        String result = null;
        if (vendor_numbers.length > 0) {


            // An exact, case-sensitive comparison, unlike isVendorNumber; an empty vendor_number
            // never matches and always leads to payNotVendorApi.
            if (vendor_number.equals(vendor_numbers[0])) {
                result = "Right!!";

                payVendorApi();
            } else {
                result = "Wrong.";
                payNotVendorApi();
            }
        }

        return result;

    }

    /**
     * Sends bank payments and vendor numbers other than the first. Bank payments branch three
     * ways: bill-pay when v_vps_product_type_id is set, otherwise due-amount checks by
     * subscription status ending in pay_rsa_api; other types go through payApi or payApiBank.
     */
    private void payNotVendorApi() {

        // amount is a float, so zero prints as "0.0"; this rejects an amount onValidate left at
        // zero. The progress dialog onValidate opened is closed on every early exit.
        if (String.valueOf(amount).equalsIgnoreCase("0.0")) {
            hideDialog();
            showAlertMessage("Please enter valid amount");
        } else {
            if (type.equalsIgnoreCase("bank")) {

                // Bill-pay route: sends the converted amount and the total as their displayed
                // label texts, not recomputed values.
                if (!v_vps_product_type_id.equalsIgnoreCase("")) {
                    hideDialog();
                    showDialog("");
                    // replaceAll strips a trailing ".0", so 150.0 is sent as "150" while 150.5
                    // stays "150.5".
                    pay_bill_rsa_api(preferences.getString("check_api_token", ""), id, reference,
                            String.valueOf(amount).replaceAll("\\.0$", ""), tv_f_exchange_rate.getText().toString(), tv_total.getText().toString());

                    Log.e("!@@BankId", id);
                    Log.e("!@@Reference", reference);
                    Log.e("!@@Amount", String.valueOf(amount).replaceAll("\\.0$", ""));
                    Log.e("!@@Amount_to_pay", tv_f_exchange_rate.getText().toString());
                    Log.e("!@@Amount_total", tv_total.getText().toString());
                    Log.e("!@@Amount_name", String.valueOf(receipt_name));

                } else if (status.equalsIgnoreCase("Disconnected")) {


                    //Disconnected
                    if (!st_amount_to_pay.equalsIgnoreCase("")) {


                        if (amount == Float.parseFloat(st_amount_to_pay)) {

                            hideDialog();
                            showDialog("");
                            pay_rsa_api(i_package_id);

                        } else if (amount < Float.parseFloat(st_amount_to_pay)) {
                            hideDialog();
                            Log.e("Low_amount", "Low_amount");
                            showDisconnectMessage(getString(R.string.disconnect_message));

                        } else {

                            hideDialog();
                            showDialog("");
                            pay_rsa_api(i_package_id);
                        }
                    } else {
                        hideDialog();

                        showDialog("");
                        pay_rsa_api(i_package_id);
                    }


                } else {
                    // For any other status, paying less than due asks for confirmation through
                    // showActiveMessage, which can still pay; equal or more goes through the
                    // recipient-name checks below.
                    if (!st_amount_to_pay.equalsIgnoreCase("")) {


                        if (amount == Float.parseFloat(st_amount_to_pay)) {

                            hideDialog();


                            // When the recipient name contains the first checked name, the
                            // reference must be exactly 10 characters. This branch re-reads it
                            // from et_reference, while the same name check in the branches below
                            // uses reference as last stored. Any exception is caught and ignored,
                            // and then no request is sent.
                            if (receipt_name.contains("Buy Direct")) {

                                try {

                                    reference = et_reference.getText().toString().trim();

                                    if (reference.length() == 10) {
                                        Log.e("NotError", "notttt");
                                        hideDialog();
                                        showDialog("");
                                        pay_rsa_api(i_package_id);

                                    } else {
                                        hideDialog();
                                        showAlertMessage("Invalid card number.Please enter first 10 number of your card number");
                                        Log.e("Error", "Error");
                                    }
                                } catch (Exception e) {
                                }
                            } else if (receipt_name.contains("Tupperware")) {
                                // The remaining recipient-name branches make the same request with
                                // no extra check.
                                showDialog("");
                                pay_rsa_api(i_package_id);

                            } else {
                                showDialog("");
                                pay_rsa_api(i_package_id);
                            }

                        } else if (amount < Float.parseFloat(st_amount_to_pay)) {
                            hideDialog();
                            showActiveMessage(getString(R.string.active_message));


                        } else {

                            if (receipt_name.contains("Buy Direct")) {

                                try {

                                    if (reference.length() == 10) {

                                        Log.e("NotError", "notttt");
                                        hideDialog();
                                        showDialog("");
                                        pay_rsa_api(i_package_id);

                                    } else {
                                        hideDialog();
                                        showAlertMessage("Invalid card number.Please enter first 10 number of your card number");
                                        Log.e("Error", "Error");
                                    }


                                } catch (Exception e) {
                                }
                            } else if (receipt_name.contains("Tupperware")) {
                                hideDialog();
                                showDialog("");
                                pay_rsa_api(i_package_id);

                            } else {
                                hideDialog();
                                showDialog("");
                                pay_rsa_api(i_package_id);
                            }

                        }
                    } else {

                        if (receipt_name.contains("Buy Direct")) {

                            try {

                                if (reference.length() == 10) {

                                    Log.e("NotError", "notttt");
                                    hideDialog();
                                    showDialog("");
                                    pay_rsa_api(i_package_id);

                                } else {
                                    hideDialog();
                                    showAlertMessage("Invalid card number.Please enter first 10 number of your card number");
                                    Log.e("Error", "Error");
                                }
                            } catch (Exception e) {
                            }
                        } else if (receipt_name.contains("Tupperware")) {
                            hideDialog();
                            showDialog("");
                            pay_rsa_api(i_package_id);


                        } else {
                            hideDialog();
                            showDialog("");
                            pay_rsa_api(i_package_id);
                        }

                    }
                }
            } else {
                // Reached for service payments and for any type other than "bank".
                WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);

                Call<PayModel> call;

                if (type.equalsIgnoreCase("service")) {

                    // Both branches take the trimmed payload field text, so reference_number is ""
                    // when that field is empty or was never filled.
                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {

                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }
                    // Service request: total_amount and amount come from onValidate, fee and the
                    // two shares from chargeCalculation, and the identifiers from the fields
                    // onValidate copied; amount is sent as text with ".0" stripped.
                    call = webServiceApi.payApi(preferences.getString("check_api_token", ""), id, type, vendor_id,
                            vendor_number, omang_number, total_amount, service_id, String.valueOf(amount).replaceAll("\\.0$", ""),
                            fee, withdraw_pin, cell_number, smartcard_number, digital_card_number, meter_number, payproshare, vendorshare, reference_number);


                } else {
                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {

                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }
                    // Non-service request: amount goes as a float rather than stripped text,
                    // together with the recipient, account, reference and sender fields.
                    call = webServiceApi.payApiBank(preferences.getString("check_api_token", ""), id, type, cell_number,
                            receipt_name, account_number, reference, sender_name, amount, payproshare, vendorshare, reference_number);
                }
                // Reply codes: 109 signs the user out through showAlertMessageUnAuthorize, 101 and
                // unknown codes show the server message, and 100 opens the result screen. A
                // non-2xx reply has a null body in Retrofit, so the dereference throws and the
                // outer catch shows the generic error.
                call.enqueue(new Callback<PayModel>() {
                    @Override
                    public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                        hideDialog();
                        try {
                            if (response.body().code == 109) {
                                hideDialog();
                                showAlertMessageUnAuthorize(response.body().message);
                            } else if (response.body().code == 101) {
                                hideDialog();
                                showAlertMessage(response.body().message);
                            } else if (response.body().code == 100) {

                                if (type.equalsIgnoreCase("service")) {
                                    // Withdraw services hand the whole reply to WithdrawActivity;
                                    // putExtra accepts it only because PayModel is Serializable or
                                    // Parcelable.
                                    if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Withdraw")) {

                                        Intent intent = new Intent(TransferSummaryActivity.this, WithdrawActivity.class);
                                        intent.putExtra("withdraw", response.body());
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        try {

                                            if (response.body().code == 100) {
                                                Log.e("transfersummary", "" + response.body());
                                                // The result screen receives the notification id and
                                                // the type; finish removes this screen so Back does
                                                // not return to a completed payment.
                                                Intent i = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                                i.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                                i.putExtra("type", type);
                                                startActivity(i);
                                                finish();
                                            } else {

                                                showAlertMessage(response.body().message);

                                            }

                                        } catch (Exception e) {
                                            // A reply missing data or transaction_summary throws
                                            // here and shows txt_error_msg instead.
                                            showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                        }
                                    }

                                } else {
                                    try {

                                        if (response.body().code == 100) {
                                            Log.e("transfersummary", "" + response.body());
                                            Intent i = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                            i.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                            i.putExtra("type", type);
                                            startActivity(i);
                                            finish();
                                        } else {

                                            showAlertMessage(response.body().message);

                                        }

                                    } catch (Exception e) {
                                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                    }
                                }

                            } else {
                                showAlertMessage(response.body().message);
                            }
                        } catch (Exception e) {
                            showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                        }

                    }

                    // Failures are told apart by checking connectivity at the moment of failure:
                    // online gives the generic error, offline the no-internet message.
                    @Override
                    public void onFailure(Call<PayModel> call, Throwable t) {
                        hideDialog();
                        Log.e("pay failureDetails", "" + t);
                        if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {
                            setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));

                        } else {
                            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                        }
                    }
                });
            }
        }

    }

    /**
     * Sends a bill payment for services with a v_vps_product_type_id. The parameters shadow the
     * fields of the same names, so amount here is the stripped text payNotVendorApi passed, not
     * the float field.
     */
    private void pay_bill_rsa_api(String check_api_token, String id, String reference, String amount, String amount_to_pay, String amount_total) {

        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        Call<PayModel> call = webServiceApi.onBillPayRSA(check_api_token, id, reference, amount, amount_to_pay, amount_total);
        call.enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                hideDialog();

                try {
                    Log.e("@@PAY_RSA_API", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));

                    // Code 100 with data navigates to the result screen; code 100 without data, or
                    // any other code, shows the server's message.
                    if (response.body().code == 100) {

                        if (response.body().data != null) {
                            Intent i = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                            i.putExtra("notification_id"
                                    , response.body().data.transaction_summary.notification_id);

                            i.putExtra("type", type);
                            startActivity(i);
                            finish();
                        } else {
                            showAlertMessage(response.body().message);
                        }

                    } else {

                        showAlertMessage(response.body().message);
                    }
                } catch (Exception e) {
                    // Exceptions, including a null body from a non-2xx reply, are logged and end
                    // in the generic error message.
                    Log.e("@@error", "" + e);
                    showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                hideDialog();
                Log.e("pay failureDetails", "" + t);
                if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                }
            }
        });
    }

    /**
     * Sends a reference-based package payment. Besides the current amount it sends the due amount,
     * recipient name, subscription status and next payment date from the last balance lookup, plus
     * three fixed empty strings. The parameter shadows the field, and every caller passes the
     * field itself.
     */
    private void pay_rsa_api(String i_package_id) {
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        Call<PayModel> call = webServiceApi.onPayRSA(preferences.getString("check_api_token", ""), reference, id,
                String.valueOf(amount).replaceAll("\\.0$", ""), st_amount_to_pay, receipt_name, "", "", "",
                i_package_id, status, next_payment_date);


        call.enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                hideDialog();
                try {
                    Log.e("@@RSA", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));


                    // Only code 100 navigates; anything else shows the server's message, and a
                    // reply missing data or its summary falls into the catch.
                    if (response.body().code == 100) {

                        Log.e("transfersummary", "" + response.body());
                        Intent i = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                        i.putExtra("notification_id"
                                , response.body().data.transaction_summary.notification_id);
                        i.putExtra("type", type);
                        startActivity(i);
                        finish();

                    } else {
                        showAlertMessage(response.body().message);
                    }
                } catch (Exception e) {
                    showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                }

            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                hideDialog();
                Log.e("pay failureDetails", "" + t);
                if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                }

            }
        });

    }

    /**
     * Payment for the first number in vendor_numbers. When share_data_type is set, a reference number
     * is also required before any call is made.
     */
    private void payVendorApi() {

        // Share services must also have a reference in the payload field that the vendor number
        // watcher revealed; that check runs before the amount check.
        if (!share_data_type.equalsIgnoreCase("")) {
            if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                hideDialog();
                showAlertMessage("Please enter reference number.");

            } else if (String.valueOf(amount).equalsIgnoreCase("0.0")) {
                hideDialog();
                showAlertMessage("Please enter valid amount");
            } else {
                WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);

                Call<PayModel> call;

                // Same request choice as in payNotVendorApi: payApi for services, payApiBank
                // otherwise.
                if (type.equalsIgnoreCase("service")) {

                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {

                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }
                    call = webServiceApi.payApi(preferences.getString("check_api_token", ""), id, type, vendor_id,
                            vendor_number, omang_number, total_amount, service_id, String.valueOf(amount).replaceAll("\\.0$", ""),
                            fee, withdraw_pin, cell_number, smartcard_number, digital_card_number, meter_number, payproshare, vendorshare, reference_number);


                } else {
                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {

                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }
                    call = webServiceApi.payApiBank(preferences.getString("check_api_token", ""), id, type, cell_number,
                            receipt_name, account_number, reference, sender_name, amount, payproshare, vendorshare, reference_number);
                }
                // Same reply handling as payNotVendorApi, with the full reply body also logged as
                // JSON on the success path.
                call.enqueue(new Callback<PayModel>() {
                    @Override
                    public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                        hideDialog();
                        try {
                            if (response.body().code == 109) {
                                hideDialog();
                                showAlertMessageUnAuthorize(response.body().message);
                            } else if (response.body().code == 101) {
                                hideDialog();
                                showAlertMessage(response.body().message);
                            } else if (response.body().code == 100) {
                                if (type.equalsIgnoreCase("service")) {
                                    if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Withdraw")) {


                                        Intent intent = new Intent(TransferSummaryActivity.this, WithdrawActivity.class);
                                        intent.putExtra("withdraw", response.body());
                                        startActivity(intent);
                                        finish();


                                    } else {
                                        try {
                                            Log.e("Json", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                                            if (response.body().code == 100) {
                                                Log.e("transfersummary", "" + response.body());
                                                Intent i = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                                i.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                                i.putExtra("type", type);
                                                startActivity(i);
                                                finish();
                                            } else {

                                                showAlertMessage(response.body().message);

                                            }

                                        } catch (Exception e) {
                                            showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                        }
                                    }
                                } else {
                                    try {

                                        if (response.body().code == 100) {
                                            Log.e("transfersummary", "" + response.body());
                                            Intent i = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                            i.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                            i.putExtra("type", type);
                                            startActivity(i);
                                            finish();
                                        } else {

                                            showAlertMessage(response.body().message);

                                        }

                                    } catch (Exception e) {
                                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                    }
                                }

                            } else {
                                showAlertMessage(response.body().message);
                            }
                        } catch (Exception e) {
                            showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                        }


                    }

                    @Override
                    public void onFailure(Call<PayModel> call, Throwable t) {
                        hideDialog();
                        Log.e("pay failureDetails", "" + t);
                        hideDialog();
                        if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {
                            setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));

                        } else {
                            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                        }
                    }
                });
            }

        } else {
            // Without share_data_type only the amount is checked before the same requests are
            // sent.
            if (String.valueOf(amount).equalsIgnoreCase("0.0")) {
                hideDialog();
                showAlertMessage("Please enter valid amount");
            } else {

                WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);

                Call<PayModel> call;

                if (type.equalsIgnoreCase("service")) {

                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {

                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }
                    Log.e("@@@@@@amount", String.valueOf(amount));
                    call = webServiceApi.payApi(preferences.getString("check_api_token", ""), id, type, vendor_id,
                            vendor_number, omang_number, total_amount, service_id, String.valueOf(amount).replaceAll("\\.0$", "")
                            , fee, withdraw_pin, cell_number, smartcard_number, digital_card_number, meter_number, payproshare, vendorshare, reference_number);


                } else {
                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {

                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }
                    call = webServiceApi.payApiBank(preferences.getString("check_api_token", ""), id, type, cell_number,
                            receipt_name, account_number, reference, sender_name, amount, payproshare, vendorshare, reference_number);
                }
                call.enqueue(new Callback<PayModel>() {
                    @Override
                    public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                        hideDialog();
                        try {
                            if (response.body().code == 109) {
                                hideDialog();
                                showAlertMessageUnAuthorize(response.body().message);
                            } else if (response.body().code == 101) {
                                hideDialog();
                                showAlertMessage(response.body().message);
                            } else if (response.body().code == 100) {
                                if (type.equalsIgnoreCase("service")) {

                                    if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Withdraw")) {


                                        Intent intent = new Intent(TransferSummaryActivity.this, WithdrawActivity.class);
                                        intent.putExtra("withdraw", response.body());
                                        startActivity(intent);
                                        finish();


                                    } else {
                                        try {
                                            if (response.body().code == 109) {
                                                hideDialog();
                                                showAlertMessageUnAuthorize(response.body().message);
                                            } else if (response.body().code == 101) {
                                                hideDialog();
                                                showAlertMessage(response.body().message);
                                            }
                                            if (response.body().code == 100) {
                                                Log.e("transfersummary", "" + response.body());
                                                Intent i = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                                i.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                                i.putExtra("type", type);
                                                startActivity(i);
                                                finish();
                                            } else {

                                                showAlertMessage(response.body().message);

                                            }

                                        } catch (Exception e) {
                                            showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                        }
                                    }
                                } else {
                                    try {
                                        if (response.body().code == 109) {
                                            hideDialog();
                                            showAlertMessageUnAuthorize(response.body().message);
                                        } else if (response.body().code == 101) {
                                            hideDialog();
                                            showAlertMessage(response.body().message);
                                        }
                                        if (response.body().code == 100) {
                                            Log.e("transfersummary", "" + response.body());
                                            Intent i = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                            i.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                            i.putExtra("type", type);
                                            startActivity(i);
                                            finish();
                                        } else {

                                            showAlertMessage(response.body().message);

                                        }

                                    } catch (Exception e) {
                                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                    }
                                }

                            } else {
                                showAlertMessage(response.body().message);
                            }
                        } catch (Exception e) {
                            showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                        }


                    }

                    @Override
                    public void onFailure(Call<PayModel> call, Throwable t) {
                        hideDialog();
                        Log.e("pay failureDetails", "" + t);
                        hideDialog();
                        if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {
                            setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));

                        } else {
                            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                        }
                    }
                });
            }
        }


    }

    /**
     * Returns true when any entry of vendor_numbers equals vendor_number ignoring case. An empty
     * array or a null argument gives false.
     */
    public boolean isVendorNumber(String vendor_number) {
        // Stops at the first match; a non-matching entry resets result to false, the value it
        // already held. An argument equal to the third entry returns true at i = 2 without looking
        // at the rest.
        boolean result = false;
        for (int i = 0; i < vendor_numbers.length; i++) {
            if (vendor_numbers[i].equalsIgnoreCase(vendor_number)) {

                result = true;
                break;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the details from the last balance lookup.
            case R.id.ln_add_check_balance:
                showTopUpDialog();
                break;
            case R.id.btn_pay:
                // Only the pay button checks connectivity before validating; the keyboard's Done
                // action calls onValidate without it.
                if (checkconnectivity.isNetworkOnline(this)) {
                    onValidate();
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                }

                break;
            case R.id.ll_sending_drop_down:
                showCustomDialog();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the package name, last payment date and amount due from the last balance lookup,
     * hiding each one that is empty. onCheckBalanceData overwrites these only when a successful
     * reply has a value, so an empty value in a later reply leaves the earlier one shown.
     */
    private void showTopUpDialog() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(this, R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_check_balance);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_check_balance);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }

        et_current_package_name = dialog.findViewById(R.id.et_current_package_name);
        et_last_payment_date = dialog.findViewById(R.id.et_last_payment_date);
        et_amount_to_pay = dialog.findViewById(R.id.et_amount_to_pay);

        if (!st_current_package_name.equalsIgnoreCase("")) {
            et_current_package_name.setVisibility(View.VISIBLE);
            et_current_package_name.setText(st_current_package_name);
        } else {
            et_current_package_name.setVisibility(View.GONE);
        }

        if (!st_last_payment_date.equalsIgnoreCase("")) {
            et_last_payment_date.setVisibility(View.VISIBLE);
            et_last_payment_date.setText(st_last_payment_date);
        } else {
            et_last_payment_date.setVisibility(View.GONE);
        }

        if (!st_amount_to_pay.equalsIgnoreCase("")) {
            et_amount_to_pay.setVisibility(View.VISIBLE);
            et_amount_to_pay.setText(st_amount_to_pay);
        } else {
            et_amount_to_pay.setVisibility(View.GONE);
        }
        dialog.show();
    }

    //Payment-Display-Data-----------
    public void onTransferSummaryApi() {


        // Fetches the payment details for id and type and builds the screen from them: visible
        // inputs, labels, fees, totals and logo. This is the only place paymentMainModel is
        // filled.
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        Call<PaymentMainModel> call = webServiceApi.paymentData(preferences.getString("check_api_token", ""), id, type);
        call.enqueue(new Callback<PaymentMainModel>() {
            @Override
            public void onResponse(Call<PaymentMainModel> call, Response<PaymentMainModel> response) {
                // Closes the progress dialog init opened before the reply is inspected.
                hideDialog();
                try {
                    Log.e("transfersummary", "" + response.body().code);
                    // The model is replaced before the code is checked, so 101 and 109 replies
                    // also replace it.
                    paymentMainModel = response.body();
                    Log.e("@@Json", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                    if (response.body().code == 109) {
                        hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code == 101) {
                        hideDialog();
                        showAlertMessage(response.body().message);
                    } else {
                        // Service layout follows e_service_type; each branch resets
                        // share_data_type, and only Share sets it, turning on the vendor number
                        // watcher and the reference check in payVendorApi. A type matching none of
                        // the five branches leaves the layout's defaults.
                        if (type.equalsIgnoreCase("service")) {

                            rsa_service = "";
                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);
                            tv_label_sending.setText("You Are Sending");
                            tv_recipient_payment_header.setVisibility(View.GONE);

                            view_check_balance.setVisibility(View.GONE);
                            view_1.setVisibility(View.VISIBLE);
                            ln_add_check_balance.setVisibility(View.GONE);


                            // Simple services ask for a smart card number; chargeCalculation gets
                            // no voucher label, so amounts come from the amount field.
                            if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("Simple")) {

                                input_payload_layout_card_number.setVisibility(View.GONE);
                                input_layout_smart_card_number.setVisibility(View.VISIBLE);
                                input_layout_cell_number.setVisibility(View.GONE);
                                chargeCalculation(response.body(), null);

                                share_data_type = "";

                            } else if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("API")) {
                                input_layout_cell_number.setVisibility(View.GONE);
                                input_payload_layout_card_number.setVisibility(View.GONE);
                                // API services without a meter pick a voucher from a drop-down,
                                // starting with the first voucher type; an empty list skips the
                                // calculation and leaves the fee values as they were. Metered ones
                                // ask for a meter number and a typed amount.
                                if (response.body().data.payment_data.e_is_meter.equalsIgnoreCase("No")) {
                                    ll_sending_drop_down.setVisibility(View.VISIBLE);
                                    ll_you_are_sending.setVisibility(View.GONE);
                                    if (response.body().data.voucher_types.size() != 0) {
                                        chargeCalculation(response.body(), response.body().data.voucher_types.get(0).v_voucher_type);
                                        tv_you_are_sending.setText(paymentMainModel.data.voucher_types.get(0).v_voucher_type);
                                    }

                                    share_data_type = "";
                                } else {
                                    ll_sending_drop_down.setVisibility(View.GONE);
                                    input_layout_meter_number.setVisibility(View.VISIBLE);
                                    tv_label_sending.setText("Amount");
                                    chargeCalculation(response.body(), null);

                                    share_data_type = "";

                                }


                            } else if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("Voucher")) {
                                input_payload_layout_card_number.setVisibility(View.GONE);
                                input_layout_card_number.setVisibility(View.VISIBLE);
                                input_layout_cell_number.setVisibility(View.GONE);
                                ll_sending_drop_down.setVisibility(View.VISIBLE);
                                ll_you_are_sending.setVisibility(View.GONE);
                                // Voucher services ask for a card number and start from the first
                                // voucher type, as the non-meter API branch does.
                                chargeCalculation(response.body(), response.body().data.voucher_types.get(0).v_voucher_type);
                                tv_you_are_sending.setText(paymentMainModel.data.voucher_types.get(0).v_voucher_type);
                                share_data_type = "";
                            } else if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("Share")) {
                                input_payload_layout_card_number.setVisibility(View.GONE);
                                input_layout_vendor_no.setVisibility(View.VISIBLE);
                                input_layout_cell_number.setVisibility(View.GONE);
                                // Share services collect the receiver's number in the vendor
                                // field, whose watcher may reveal the reference field.
                                input_layout_vendor_no.setHint(getResources().getString(R.string.txt_receiver_cell_no));
                                chargeCalculation(response.body(), null);
                                share_data_type = "share_data_type";

                            } else if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("Withdraw")) {
                                input_payload_layout_card_number.setVisibility(View.GONE);
                                input_layout_vendor_no.setVisibility(View.VISIBLE);
                                // Withdraw services collect the withdrawer's number and an id
                                // number; a successful reply later opens WithdrawActivity.
                                input_layout_vendor_no.setHint(getResources().getString(R.string.txt_withdrawer_cell_no));
                                input_layout_id_number.setVisibility(View.VISIBLE);
                                tv_label_sending.setText("You Are Withdrawing");
                                chargeCalculation(response.body(), null);

                                share_data_type = "";

                            }
                            ll_services.setVisibility(View.VISIBLE);
                            ll_bank.setVisibility(View.GONE);

                            Log.e("@@@nAME", paymentMainModel.data.payment_data.name);
                            // For the two services matched by name here, the total shown adds the
                            // fee to total, which chargeCalculation sets from the voucher value
                            // when a label was given: a value of 50 and a fee of 2 show "52.0".
                            // Only the first name in the condition hides the card number field.
                            if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("BofiNet") ||
                                    paymentMainModel.data.payment_data.name.equalsIgnoreCase("LS Digital")) {
                                if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("BofiNet")) {
                                    Log.e("Gone", "Gone");
                                    input_layout_card_number.setVisibility(View.GONE);
                                } else {
                                    input_layout_card_number.setVisibility(View.VISIBLE);
                                    Log.e("Visbile", "Gone");
                                }
                                input_layout_cell_number.setVisibility(View.GONE);
                                tv_transaction_fees.setText("" + Float.valueOf(decimalFormat.format(fee)));

                                tv_total.setText("" + Float.valueOf(decimalFormat.format(total + fee)));
                            } else {
                                if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("PayPro ReLoad")) {
                                    Log.e("Gone", "Gone");
                                }
                                Log.e("Gone", "Gone");
                                // For every other service the total shown is total without the
                                // fee; id 5 with fixed-value fees shows the raw vendor share text
                                // instead of the rounded fee.
                                if (paymentMainModel.data.payment_data.id == 5) {

                                    if (paymentMainModel.data.payment_data.e_calculation_type.equalsIgnoreCase("ByValue")) {

                                        tv_transaction_fees.setText("" + paymentMainModel.data.payment_data.f_vendor_transaction_share);
                                    } else {

                                        tv_transaction_fees.setText("" + Float.valueOf(decimalFormat.format(fee)));

                                    }

                                } else {

                                    tv_transaction_fees.setText("" + Float.valueOf(decimalFormat.format(fee)));

                                }

                                tv_total.setText("" + Float.valueOf(decimalFormat.format(total)));
                            }


                            // Service logos live under "service_logo/" below the image base URL;
                            // bank logos further down use "bank/".
                            Glide.with(TransferSummaryActivity.this)
                                    .load(globalClass.image_url + "service_logo/" + response.body().data.payment_data.v_image)
                                    .into(iv_service_logo);

                        } else {
                            // Bank layout is chosen by the numeric id in the reply. Ids 5 and 11
                            // take a free amount with account number and sender fields; ids 6 to
                            // 10 and 18 follow the reference-and-balance flow; any other id shows
                            // a plain amount with the recipient fixed to the service name.
                            ll_services.setVisibility(View.GONE);
                            ll_bank.setVisibility(View.VISIBLE);
                            view_above_sender_name.setVisibility(View.GONE);
                            Log.e("RSA_SERVICE", "" + paymentMainModel.data.payment_data.id);
                            if (paymentMainModel.data.payment_data.id == 5) {
                                rsa_service = "";

                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                tv_recipient_payment_header.setVisibility(View.GONE);
                                view_check_balance.setVisibility(View.GONE);
                                view_1.setVisibility(View.VISIBLE);
                                ln_add_check_balance.setVisibility(View.GONE);
                                input_layout_account_no.setVisibility(View.VISIBLE);
                                input_layout_sender_cell_number.setVisibility(View.VISIBLE);
                                input_layout_sender_name.setVisibility(View.VISIBLE);

                                view_above_sender_name.setVisibility(View.VISIBLE);

                            }
                            else if (paymentMainModel.data.payment_data.id == 11) {
                                rsa_service = "";

                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                tv_recipient_payment_header.setVisibility(View.GONE);
                                view_check_balance.setVisibility(View.GONE);
                                view_1.setVisibility(View.VISIBLE);
                                ln_add_check_balance.setVisibility(View.GONE);
                                input_layout_account_no.setVisibility(View.VISIBLE);
                                input_layout_sender_cell_number.setVisibility(View.VISIBLE);
                                input_layout_sender_name.setVisibility(View.VISIBLE);

                                view_above_sender_name.setVisibility(View.VISIBLE);

                            }
                            else if (paymentMainModel.data.payment_data.id == 6) {

                                // References are capped at 16 characters; the watcher looks
                                // balances up only at 10 or 11 characters.
                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(16);
                                et_reference.setFilters(FilterArray);
                                tv_label_sending.setText("Amount To Pay");
                                // rsa_service must be set before getRefrenceNumberCheck, or the
                                // lookup watcher is not attached.
                                rsa_service = "RSA";
                                getRefrenceNumberCheck();
                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                tv_recipient_payment_header.setVisibility(View.VISIBLE);
                                view_check_balance.setVisibility(View.VISIBLE);
                                view_1.setVisibility(View.GONE);
                                ln_add_check_balance.setVisibility(View.GONE);
                                tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                                receipt_name = paymentMainModel.data.payment_data.name;
                                input_layout_reciepient_name.setVisibility(View.GONE);
                                // account_number is fixed to "-" for these services, and the
                                // recipient name is set to the service name and locked against
                                // editing.
                                account_number = "-";
                                // The rate feeds the amount watcher's conversion, and a non-empty
                                // product type id shows the converted amount and routes payment to
                                // pay_bill_rsa_api.
                                f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                                v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;
                                if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                    ll_f_exchange_rate.setVisibility(View.GONE);
                                } else {
                                    ll_f_exchange_rate.setVisibility(View.VISIBLE);
                                }

                                Log.e("f_exchange_rate", f_exchange_rate);
                                Log.e("v_vps_product_type_id", v_vps_product_type_id);


                                et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                                et_reciepent_name.setFocusable(false);
                                et_reciepent_name.setFocusableInTouchMode(false);
                                et_reciepent_name.setClickable(false);


                            } else if (paymentMainModel.data.payment_data.id == 7) {
                                // Ids 7, 8, 10 and 18 repeat id 6's setup with the same effects in
                                // a different order; only id 9 adds the prefilled lookup.
                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(16);
                                et_reference.setFilters(FilterArray);
                                tv_label_sending.setText("Amount To Pay");
                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                rsa_service = "RSA";
                                getRefrenceNumberCheck();

                                tv_recipient_payment_header.setVisibility(View.VISIBLE);
                                view_check_balance.setVisibility(View.VISIBLE);
                                view_1.setVisibility(View.GONE);
                                f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                                v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;
                                Log.e("f_exchange_rate", f_exchange_rate);
                                Log.e("v_vps_product_type_id", v_vps_product_type_id);
                                if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                    ll_f_exchange_rate.setVisibility(View.GONE);
                                } else {
                                    ll_f_exchange_rate.setVisibility(View.VISIBLE);
                                }

                                ln_add_check_balance.setVisibility(View.GONE);
                                tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                                receipt_name = paymentMainModel.data.payment_data.name;
                                input_layout_reciepient_name.setVisibility(View.GONE);
                                account_number = "-";


                                et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                                et_reciepent_name.setFocusable(false);
                                et_reciepent_name.setFocusableInTouchMode(false);
                                et_reciepent_name.setClickable(false);
                            } else if (paymentMainModel.data.payment_data.id == 8) {
                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(16);
                                et_reference.setFilters(FilterArray);
                                tv_label_sending.setText("Amount To Pay");
                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                rsa_service = "RSA";
                                getRefrenceNumberCheck();

                                f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                                v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;
                                Log.e("f_exchange_rate", f_exchange_rate);
                                Log.e("v_vps_product_type_id", v_vps_product_type_id);
                                if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                    ll_f_exchange_rate.setVisibility(View.GONE);
                                } else {
                                    ll_f_exchange_rate.setVisibility(View.VISIBLE);
                                }

                                tv_recipient_payment_header.setVisibility(View.VISIBLE);
                                view_check_balance.setVisibility(View.VISIBLE);
                                view_1.setVisibility(View.GONE);
                                ln_add_check_balance.setVisibility(View.GONE);
                                tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                                receipt_name = paymentMainModel.data.payment_data.name;
                                input_layout_reciepient_name.setVisibility(View.GONE);
                                account_number = "-";


                                et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                                et_reciepent_name.setFocusable(false);
                                et_reciepent_name.setFocusableInTouchMode(false);
                                et_reciepent_name.setClickable(false);
                            } else if (paymentMainModel.data.payment_data.id == 9) {
                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(16);
                                et_reference.setFilters(FilterArray);
                                tv_label_sending.setText("Amount To Pay");

                                // Id 9 may arrive with a stored card number. It is filled in
                                // before getRefrenceNumberCheck attaches the watcher, so this
                                // setText triggers no lookup and onCheckBalanceData is called
                                // directly instead.
                                if (!response.body().data.payment_data.card_number.equalsIgnoreCase("")) {
                                    et_reference.setText(response.body().data.payment_data.card_number);
                                    reference = response.body().data.payment_data.card_number;
                                    Log.e("@@@@@@reference", reference);
                                    hideDialog();
                                    showDialog("");
                                    // Emptied before the lookup, so if the lookup fails the grid
                                    // has no packages from before.
                                    choosePackageModels.clear();
                                    onCheckBalanceData(response.body().data.payment_data.card_number);
                                }

                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                rsa_service = "RSA";
                                getRefrenceNumberCheck();

                                f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                                v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;
                                Log.e("f_exchange_rate", f_exchange_rate);
                                Log.e("v_vps_product_type_id", v_vps_product_type_id);
                                if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                    ll_f_exchange_rate.setVisibility(View.GONE);
                                } else {
                                    ll_f_exchange_rate.setVisibility(View.VISIBLE);
                                }

                                tv_recipient_payment_header.setVisibility(View.VISIBLE);
                                view_check_balance.setVisibility(View.VISIBLE);
                                view_1.setVisibility(View.GONE);
                                ln_add_check_balance.setVisibility(View.GONE);
                                tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                                receipt_name = paymentMainModel.data.payment_data.name;
                                input_layout_reciepient_name.setVisibility(View.GONE);
                                account_number = "-";


                                et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                                et_reciepent_name.setFocusable(false);
                                et_reciepent_name.setFocusableInTouchMode(false);
                                et_reciepent_name.setClickable(false);
                            } else if (paymentMainModel.data.payment_data.id == 10) {

                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(16);
                                et_reference.setFilters(FilterArray);
                                tv_label_sending.setText("Amount To Pay");
                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                rsa_service = "RSA";
                                getRefrenceNumberCheck();
                                f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                                v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;
                                Log.e("f_exchange_rate", f_exchange_rate);
                                Log.e("v_vps_product_type_id", v_vps_product_type_id);
                                if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                    ll_f_exchange_rate.setVisibility(View.GONE);
                                } else {
                                    ll_f_exchange_rate.setVisibility(View.VISIBLE);
                                }

                                tv_recipient_payment_header.setVisibility(View.VISIBLE);
                                view_check_balance.setVisibility(View.VISIBLE);
                                view_1.setVisibility(View.GONE);
                                ln_add_check_balance.setVisibility(View.GONE);
                                tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                                receipt_name = paymentMainModel.data.payment_data.name;
                                input_layout_reciepient_name.setVisibility(View.GONE);
                                account_number = "-";


                                et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                                et_reciepent_name.setFocusable(false);
                                et_reciepent_name.setFocusableInTouchMode(false);
                                et_reciepent_name.setClickable(false);


                            } else if (paymentMainModel.data.payment_data.id == 18) {

                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(16);
                                et_reference.setFilters(FilterArray);
                                tv_label_sending.setText("Amount To Pay");
                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                rsa_service = "RSA";
                                getRefrenceNumberCheck();
                                f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                                v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;
                                Log.e("f_exchange_rate", f_exchange_rate);
                                Log.e("v_vps_product_type_id", v_vps_product_type_id);
                                if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                    ll_f_exchange_rate.setVisibility(View.GONE);
                                } else {
                                    ll_f_exchange_rate.setVisibility(View.VISIBLE);
                                }

                                tv_recipient_payment_header.setVisibility(View.VISIBLE);
                                view_check_balance.setVisibility(View.VISIBLE);
                                view_1.setVisibility(View.GONE);
                                ln_add_check_balance.setVisibility(View.GONE);
                                tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                                receipt_name = paymentMainModel.data.payment_data.name;
                                input_layout_reciepient_name.setVisibility(View.GONE);
                                account_number = "-";


                                et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                                et_reciepent_name.setFocusable(false);
                                et_reciepent_name.setFocusableInTouchMode(false);
                                et_reciepent_name.setClickable(false);

                            } else {

                                // Default bank layout for ids without special handling.
                                tv_label_sending.setText("You Are Sending");
                                et_amount.setFocusable(true);
                                et_amount.setEnabled(true);
                                rsa_service = "";


                                tv_recipient_payment_header.setVisibility(View.GONE);
                                view_check_balance.setVisibility(View.GONE);
                                view_1.setVisibility(View.VISIBLE);
                                ln_add_check_balance.setVisibility(View.GONE);

                                account_number = "-";


                                et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                                et_reciepent_name.setFocusable(false);
                                et_reciepent_name.setFocusableInTouchMode(false);
                                et_reciepent_name.setClickable(false);
                            }
                            // For bank payments chargeCalculation sets fee to the sum of the two
                            // shares and total to that fee, so before anything is typed the total
                            // shown equals the fee: shares "2" and "1.5" show 3.5 for both.
                            chargeCalculation(response.body(), null);
                            tv_transaction_fees.setText("" + Float.valueOf(decimalFormat.format(fee)));
                            tv_total.setText("" + Float.valueOf(decimalFormat.format(total)));
                            Glide.with(TransferSummaryActivity.this)
                                    .load(globalClass.image_url + "bank/" + response.body().data.payment_data.v_image)
                                    .into(iv_service_logo);
                        }
                        // Runs after the layout is set, so focus goes to the first field that
                        // layout shows.
                        onRequestFocus();
                    }
                } catch (Exception e) {
                    // Any exception while building the layout, such as a reply missing a field,
                    // ends here with txt_error_msg and the screen only partly configured.
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));
                }
            }

            @Override
            public void onFailure(Call<PaymentMainModel> call, Throwable t) {
                hideDialog();
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                }
            }
        });
    }

    /**
     * Called by onValidate once all checks pass and the progress dialog is showing.
     */
    public void onPayApi() {
        Log.e("Finalvendor", vendor_number);


        // payByVendorNumber's return value is not read here; what matters is its side effect of starting
        // payVendorApi or payNotVendorApi.
        payByVendorNumber(vendor_number);
    }

    /**
     * Validates the visible inputs in a fixed order, shows the first failure on its own layout and
     * scrolls to it, and otherwise copies the inputs into fields and starts the payment. Each
     * press reports only the first failing check and turns the other layouts' errors off.
     */
    public void onValidate() {
        check_api_token = preferences.getString("check_api_token", "");
        if (type.equalsIgnoreCase("service")) {

            //Smart-Card-Number(simple)
            if (input_layout_smart_card_number.isShown() && et_smart_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_smart_card_number.setError("Enter SmartCard Number");
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);


                input_layout_id_number.setErrorEnabled(false);

                onScrollTo(et_smart_card_number);
            } else if (input_layout_card_number.isShown() && et_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_card_number.setError("Enter Card Number");

                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);


                onScrollTo(et_card_number);
            } else if (input_layout_card_number.isShown() && !et_card_number.getText().toString().trim().equalsIgnoreCase("") && et_card_number.getText().toString().trim().length() != 11) {
                input_layout_card_number.setError("Enter Valid Card Number");

                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);

                onScrollTo(et_card_number);
            } else if (input_layout_vendor_no.isShown() && et_vendor_no.getText().toString().trim().equalsIgnoreCase("")) {
                Log.e("Paypro", "paypro");
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setError("Enter Cell Number");
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_vendor_no);
            } else if (input_layout_vendor_no.isShown() && !et_vendor_no.getText().toString().trim().equalsIgnoreCase("") &&
                    (et_vendor_no.getText().toString().trim().length() < 8 || !et_vendor_no.getText().toString().trim().substring(0, 1).equalsIgnoreCase("7"))) {

                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setError("Enter Valid Cell Number");
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_vendor_no);

            } else if (input_layout_cell_number.isShown() && et_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_cell_number.setError("Enter Cell Number");
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);

                onScrollTo(et_cell_number);
            } else if (input_layout_cell_number.isShown() && !et_cell_number.getText().toString().trim().equalsIgnoreCase("") &&

                    (et_cell_number.getText().toString().trim().length() < 8 || !et_cell_number.getText().toString().trim().substring(0, 1).equalsIgnoreCase("7"))) {

                input_layout_cell_number.setError("Enter Valid Cell Number");
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_cell_number);

            } else if (input_layout_meter_number.isShown() && et_meter_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setError("Enter Meter Number");
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_meter_number);
            } else if (input_layout_meter_number.isShown() && et_meter_number.getText().toString().trim().length() != 11) {
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setError("Meter number must be 11 digit");
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_meter_number);
            } else if (input_layout_id_number.isShown() && et_id_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_id_number.setError("Enter Id Number");

                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);

                onScrollTo(et_id_number);
            } else if ((paymentMainModel.data.payment_data.name.equalsIgnoreCase("CMC") || paymentMainModel.data.payment_data.name.equalsIgnoreCase("BPC")) &&
                    Float.parseFloat(getTextfromEdittext()) == 0.00f) {
                setSnackBar(constraintlayout, getResources().getString(R.string.txt_error_greater_than_zero));
                input_layout_id_number.setEnabled(false);

                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);

                input_layout_meter_number.setErrorEnabled(false);

            } else if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("BPC") &&
                    Float.parseFloat(getTextfromEdittext()) < 5f + fee) {
                setSnackBar(constraintlayout, "Please enter a bigger amount");
                input_layout_id_number.setEnabled(false);

                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);

                input_layout_meter_number.setErrorEnabled(false);


            } else {
                // Only inputs that are visible and non-empty are copied, so values belonging to
                // hidden inputs stay as "".
                if (input_layout_smart_card_number.isShown() && !et_smart_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                    smartcard_number = et_smart_card_number.getText().toString().trim();
                }
                if (input_layout_card_number.isShown() && !et_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                    digital_card_number = et_card_number.getText().toString().trim();
                }
                // The vendor number is copied only when the card number field is empty, and
                // cell_number mirrors it for the request.
                if (input_layout_vendor_no.isShown() && et_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                    vendor_number = et_vendor_no.getText().toString().trim();
                    cell_number = vendor_number;
                }
                if (input_layout_cell_number.isShown() && !et_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
                    cell_number = et_cell_number.getText().toString().trim();
                }
                if (input_layout_meter_number.isShown() && !et_meter_number.getText().toString().trim().equalsIgnoreCase("")) {
                    meter_number = et_meter_number.getText().toString().trim();
                }
                if (input_layout_id_number.isShown() && !et_id_number.getText().toString().trim().equalsIgnoreCase("")) {
                    omang_number = et_id_number.getText().toString().trim();
                }
                if (et_amount.isShown()) {
                    // st_amount_to_pay is filled only by onCheckBalanceData, which only bank
                    // layouts trigger, so service payments take the else branch. When it is set,
                    // an amount at or below the due amount leaves amount unchanged: due "100" with
                    // "150" typed gives 150.0, with "80" typed amount keeps its previous value.
                    if (!st_amount_to_pay.equalsIgnoreCase("")) {
                        int st_amount_to_pay1 = Integer.parseInt(st_amount_to_pay);
                        if (!et_amount.getText().toString().trim().equalsIgnoreCase("") && !et_amount.getText().toString().trim().equalsIgnoreCase("0")) {
                            int amount_text = Integer.parseInt(et_amount.getText().toString());

                            if (amount_text > st_amount_to_pay1) {

                                amount = Float.parseFloat(et_amount.getText().toString().trim());

                            }

                        } else {
                            amount = 0;
                        }

                    } else {

                        if (!et_amount.getText().toString().trim().equalsIgnoreCase("") && !et_amount.getText().toString().trim().equalsIgnoreCase("0")) {
                            amount = Float.parseFloat(et_amount.getText().toString().trim());
                        } else {
                            amount = 0;
                        }
                    }

                } else {
                    // With the amount field hidden, the amount is total cut to a whole number:
                    // 52.75 becomes 52.0.
                    amount = (int) total;
                }

                Float totalamounts = 0.0f;
                // For id 5, total_amount is the displayed total minus both shares: "52.5" with
                // shares "1.5" and "1" gives 50.0. Other services send the displayed total.
                if (paymentMainModel.data.payment_data.id == 5) {
                    totalamounts = Float.parseFloat(tv_total.getText().toString().trim()) - (Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share)
                            + Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share));
                } else {
                    totalamounts = Float.parseFloat(tv_total.getText().toString().trim());
                }

                total_amount = totalamounts;

                Log.e("total_amount", total_amount + "   " + amount);

                // The progress dialog stays up until a pay method's early exit or reply closes it.
                showDialog("Please Wait...");
                onPayApi();
            }
        } else {

            //Recipient_name(Bank)
            if (et_reciepent_name.isShown() && et_reciepent_name.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_reciepient_name.setError("Enter Recipent Name");
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_sender_cell_number.setErrorEnabled(false);


                onScrollTo(et_reciepent_name);
            } else if (et_account_no.isShown() && et_account_no.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_account_no.setError("Enter Account Number");
                input_layout_reciepient_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_sender_cell_number.setErrorEnabled(false);
                onScrollTo(et_account_no);
            } else if (et_reference.isShown() && et_reference.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_reference.setError("Enter Reference ");
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_sender_cell_number.setErrorEnabled(false);
                onScrollTo(et_reference);
            } else if (et_sender_name.isShown() && et_sender_name.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_sender_name.setError("Enter Sender Name");
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
                input_layout_sender_cell_number.setErrorEnabled(false);
                onScrollTo(et_sender_name);
            }else if (et_sender_cell_number.isShown() && et_sender_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_sender_cell_number.setError("Enter Sender Cell Number");
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);

                onScrollTo(et_sender_cell_number);
            }else if (et_sender_cell_number.isShown() && !et_sender_cell_number.getText().toString().trim().equalsIgnoreCase("") &&

                    et_sender_cell_number.getText().toString().trim().length() < 8) {

                // A sender number shorter than 8 characters is refused here; the first-character
                // check follows as a separate branch.
                input_layout_sender_cell_number.setError("Enter Valid Sender Cell Number");
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);

                onScrollTo(et_sender_cell_number);

            }else if (et_sender_cell_number.isShown() && !et_sender_cell_number.getText().toString().trim().substring(0, 1).equalsIgnoreCase("7")) {

                input_layout_sender_cell_number.setError("Enter Valid Sender Cell Number");
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);

                onScrollTo(et_sender_cell_number);

            } else if (Float.parseFloat(getTextfromEdittext()) == 0.00f) {
                setSnackBar(constraintlayout, getResources().getString(R.string.txt_error_greater_than_zero));

                input_layout_sender_cell_number.setErrorEnabled(false);
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
            } else {
                if (et_reciepent_name.isShown() && !et_reciepent_name.getText().toString().trim().equalsIgnoreCase("")) {
                    receipt_name = et_reciepent_name.getText().toString().trim();
                }
                if (et_account_no.isShown() && !et_account_no.getText().toString().trim().equalsIgnoreCase("")) {
                    account_number = et_account_no.getText().toString().trim();
                }
                if (et_reference.isShown() && !et_reference.getText().toString().trim().equalsIgnoreCase("")) {
                    // With rsa_service set this attaches one more reference watcher instead of
                    // copying the text, so reference keeps what an existing watcher stored;
                    // without it the current text is copied.
                    getRefrenceNumberCheck();
                }
                if (et_sender_name.isShown() && !et_sender_name.getText().toString().trim().equalsIgnoreCase("")) {
                    sender_name = et_sender_name.getText().toString().trim();
                }
                if (et_sender_cell_number.isShown() && !et_sender_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
                    cell_number = et_sender_cell_number.getText().toString().trim();
                }
                if (et_amount.isShown()) {
                    if (!et_amount.getText().toString().trim().equalsIgnoreCase("") && !et_amount.getText().toString().trim().equalsIgnoreCase("0")) {
                        amount = Float.parseFloat(et_amount.getText().toString().trim());
                    } else {
                        amount = 0;
                    }
                } else {
                    // Same truncation as the service branch.
                    amount = (int) total;
                }

                showDialog("Please Wait...");
                // vendor_number is still "" here, so onPayApi always reaches payNotVendorApi for
                // bank payments.
                onPayApi();
            }

        }

    }

    /**
     * For RSA-style payments (rsa_service not empty), this attaches a watcher that turns the
     * reference text into a balance lookup. addTextChangedListener adds a listener, so each call
     * with rsa_service set leaves one more watcher on et_reference. Without rsa_service, it only
     * copies the current reference text.
     */
    private void getRefrenceNumberCheck() {

        if (!rsa_service.equalsIgnoreCase("")) {

            et_reference.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s1) {
                    String s = s1.toString();
                    // With a product type id, any reference text is stored as typed and the
                    // bill-pay route sends it as is; no lookup is made.
                    if (!v_vps_product_type_id.equalsIgnoreCase("")) {
                        reference = s;
                    } else {
                        // A 10- or 11-character reference triggers a lookup, so typing an
                        // 11-character reference sends two lookups, at the tenth and the eleventh
                        // character. st_active is cleared first, so taps on the amount do nothing
                        // until the reply sets it again.
                        if (s.length() == 10) {

                            reference = s;

                            if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {

                                hideDialog();
                                showDialog("");
                                st_active = "";
                                choosePackageModels.clear();
                                onCheckBalanceData(reference);
                            } else {
                                setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                            }

                        }
                        else if (s.length() == 11) {

                            reference = s;

                            if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {

                                hideDialog();
                                showDialog("");
                                st_active = "";
                                choosePackageModels.clear();
                                onCheckBalanceData(reference);
                            } else {
                                setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                            }

                        } else {
                            // Any other length drops the previous lookup's status, packages and
                            // amount text and hides the details link; st_amount_to_pay is left as
                            // it was.
                            st_active = "";
                            choosePackageModels.clear();
                            reference = s1.toString();
                            et_amount.setText("");
                            ln_add_check_balance.setVisibility(View.GONE);
                        }
                    }
                }


            });
        } else {
            // Without rsa_service only the current text is copied.
            reference = et_reference.getText().toString().trim();
            Log.e("RSA_SERVICE", "NO_RSA_SERVICE");

        }
    }


    /**
     * Looks up the subscription behind a reference and stores the reply in the st_ fields, the
     * package list and the payment rules read by ChoosePackage, showTopUpDialog and
     * payNotVendorApi.
     */
    public void onCheckBalanceData(String reference) {
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        Call<CheckBalance> call = webServiceApi.onCheckBalanceData(preferences.getString("check_api_token", ""), reference);
        call.enqueue(new Callback<CheckBalance>() {
            @Override
            public void onResponse(Call<CheckBalance> call, Response<CheckBalance> response) {
                Log.e("@@AvailableCheckBalance", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                hideDialog();
                try {
                    // Success re-enables the pay button that a failed lookup disabled and shows
                    // the details link.
                    if (response.body().code == 100) {
                        hideDialog();
                        btn_pay.setClickable(true);
                        ln_add_check_balance.setVisibility(View.VISIBLE);
                        // The package id from the lookup is the current package; pay_rsa_api sends
                        // it unless a grid pick replaces it.
                        i_package_id = response.body().data.i_package_id;
                        Log.e("IcPackageId", i_package_id);


                        // Package name and status change only when the reply has a value, so an
                        // empty one keeps the previous lookup's value; the payment date, PVR cost
                        // and raw price below are always replaced.
                        if (!response.body().data.current_package.equalsIgnoreCase("")) {
                            st_current_package_name = response.body().data.current_package;
                        }
                        if (!response.body().data.status.equalsIgnoreCase("")) {
                            status = response.body().data.status;
                        }
                        Log.e("Staus_Data", status);

                        user_payment_date = response.body().data.user_payment_date;
                        pvr_cost = response.body().data.pvr_cost;
                        package_price_raw = response.body().data.package_price_raw;

                        if (!response.body().data.next_payment_date.equalsIgnoreCase("")) {

                            next_payment_date = response.body().data.next_payment_date;
                            Log.e("@@@@next_payment_date", next_payment_date);
                        }
                        // The old list is emptied before the field is pointed at the reply's list,
                        // so an adapter built on the old list then sees it empty.
                        choosePackageModels.clear();

                        choosePackageModels = response.body().data.package_prices;


                        String active = "";

                        // Both statuses make the amount field non-focusable but clickable, so taps
                        // open the package grid or the notice; the Active branch differs only in
                        // logging.
                        if (status.equalsIgnoreCase("Active")) {
                            active = "true";

                            et_amount.setFocusable(false);
                            et_amount.setEnabled(true);
                            et_amount.setClickable(true);

                            Log.e("Active", active);

                            st_active = status;
                        } else {
                            st_active = status;
                            et_amount.setFocusable(false);
                            et_amount.setEnabled(true);
                            et_amount.setClickable(true);


                        }


                        String is_amount_editable = response.body().data.is_amount_editable;

                        Log.e("Points", is_amount_editable);
                        Log.e("allowed_upgrades_only", response.body().data.allowed_upgrades_only);
                        // Any value other than "1" or "0" is stored as "", which ChoosePackage
                        // treats like "0".
                        if (response.body().data.allowed_upgrades_only.equalsIgnoreCase("1")) {
                            allowed_upgrades_only = "1";
                        } else if (response.body().data.allowed_upgrades_only.equalsIgnoreCase("0")) {
                            allowed_upgrades_only = "0";
                        } else {
                            allowed_upgrades_only = "";

                        }

                        // "0" keeps taps going to the notice by storing it in st_message; any
                        // other value clears the notice and makes the field focusable so the
                        // amount can be typed.
                        if (is_amount_editable.equalsIgnoreCase("0")) {


                            et_amount.setClickable(true);

                            et_amount.setFocusable(false);
                            st_message = response.body().data.amount_editable_false_msg;


                        } else {
                            st_message = "";
                            et_amount.setClickable(false);
                            et_amount.setFocusable(true);
                        }
                        if (!response.body().data.last_payment_date.equalsIgnoreCase("")) {
                            st_last_payment_date = response.body().data.last_payment_date;

                        }
                        // Filling the amount triggers the amount watcher, so the totals refresh
                        // with the due amount.
                        if (!response.body().data.amount_to_pay.equalsIgnoreCase("")) {
                            st_amount_to_pay = response.body().data.amount_to_pay;

                            et_amount.setText(response.body().data.amount_to_pay);
                        }
                        hideDialog();
                    } else if (response.body().code == 101) {
                        hideDialog();
                        Toast.makeText(TransferSummaryActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                        ln_add_check_balance.setVisibility(View.GONE);
                        st_amount_to_pay = "";
                        et_amount.setText("");

                    }
                } catch (Exception e) {
                    // Exceptions, including a null body from a non-2xx reply, are only logged.
                    Log.e("ErrorFind", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CheckBalance> call, Throwable t) {
                hideDialog();
                // A failed lookup disables the pay button until a later lookup succeeds.
                btn_pay.setClickable(false);
                if (checkconnectivity.isNetworkOnline(TransferSummaryActivity.this)) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                }
            }
        });
    }


    private void onScrollTo(EditText text) {
        // The field's place within the scroll view, whatever layouts lie between.
        Rect rect = new Rect();
        text.getDrawingRect(rect);
        scrollView.offsetDescendantRectToMyCoords(text, rect);
        int left = rect.left;
        int top = rect.top;

        // Leaves 30 pixels above the field; ScrollView clamps the position to its scroll range.
        scrollView.scrollTo(left, top - 30);
    }

    /**
     * Returns the typed amount, else the field's hint, else null when both are empty; an empty
     * field with hint "0.00" yields "0.00".
     */
    public String getTextfromEdittext() {
        String EditText_data=null;
        if (!et_amount.getText().toString().trim().equalsIgnoreCase("")){
            EditText_data= et_amount.getText().toString().trim();
            Log.e("InsertData", EditText_data);
        }else if(!et_amount.getHint().toString().trim().equalsIgnoreCase("")){
            EditText_data = et_amount.getHint().toString().trim();
            Log.e("InsertData",EditText_data );
        }
        return EditText_data;
    }

    /**
     * Lists the voucher types from the summary reply; a tap recomputes the charges for that label,
     * updates the labels and closes the list.
     */
    public void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View views = getLayoutInflater().inflate(R.layout.customlistview, null);


        final ListView listView = views.findViewById(R.id.list);

        CustomListViewAdapter adapter = new CustomListViewAdapter(this, paymentMainModel.data.voucher_types);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // For the two services matched by name, amount becomes the voucher value cut to a
                // whole number and the total shown includes the fee, as in onTransferSummaryApi.
                if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("BofiNet") ||
                        paymentMainModel.data.payment_data.name.equalsIgnoreCase("LS Digital")) {
                    tv_you_are_sending.setText(paymentMainModel.data.voucher_types.get(position).v_voucher_type);
                    chargeCalculation(paymentMainModel, paymentMainModel.data.voucher_types.get(position).v_voucher_type);

                    amount = (int) total;

                    tv_transaction_fees.setText("" + Float.valueOf(decimalFormat.format(fee)));

                    tv_total.setText("" + Float.valueOf(decimalFormat.format(total + fee)));
                    dialog.dismiss();
                } else {
                    // Other services show total without the fee.
                    tv_you_are_sending.setText(paymentMainModel.data.voucher_types.get(position).v_voucher_type);
                    chargeCalculation(paymentMainModel, paymentMainModel.data.voucher_types.get(position).v_voucher_type);
                    tv_transaction_fees.setText("" + Float.valueOf(decimalFormat.format(fee)));
                    tv_total.setText("" + Float.valueOf(decimalFormat.format(total)));
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(views);
        // A transparent window background, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Focuses the first input of the layout onTransferSummaryApi chose; Share and Withdraw
     * services fall through to the vendor number field. requestFocus has no effect on a view that
     * is not visible, such as the meter field for non-meter API services.
     */
    public void onRequestFocus() {
        if (type.equalsIgnoreCase("service")) {
            if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Simple")) {
                et_smart_card_number.requestFocus();

            } else if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Voucher")) {
                et_card_number.requestFocus();
            } else if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("API")) {
                et_meter_number.requestFocus();
            } else {
                et_vendor_no.requestFocus();
            }
        } else {
            // Ids 5 and 11 start at the recipient name, every other bank id at the reference.
            if (paymentMainModel.data.payment_data.id == 5) {
                et_reciepent_name.requestFocus();
            } else if (paymentMainModel.data.payment_data.id == 11) {
                et_reciepent_name.requestFocus();
            } else {
                et_reference.requestFocus();
            }


        }
    }


    /**
     * Sets fee, payproshare, vendorshare, total, total_amount and total_share, and often amount,
     * from the model's share values. amountValue is a voucher label or null; when null the typed
     * amount is used. The parameter shadows the field paymentMainModel, though callers pass the
     * same reply object.
     */
    public void chargeCalculation(PaymentMainModel paymentMainModel, String amountValue) {

        if (type.equalsIgnoreCase("service")) {
            if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("API")) {
                // Fixed-value fees: the fee is the vendor share, plus the second share for id 5,
                // and amount and total are left untouched.
                if (paymentMainModel.data.payment_data.e_calculation_type.equalsIgnoreCase("ByValue")) {
                    if (paymentMainModel.data.payment_data.id == 5) {
                        fee = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share) + Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share);
                    } else {
                        fee = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                    }

                    payproshare = Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share);
                    vendorshare = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                } else {

                    // Percentage fees: total_share is the given percentage of amount, each share
                    // is a percentage of that, and the vendor's part becomes the fee.
                    float totalshare = Float.parseFloat(paymentMainModel.data.payment_data.f_transaction_share);
                    Log.e("Share", "" + totalshare);
                    if (paymentMainModel.data.payment_data.e_is_meter.equalsIgnoreCase("Yes")) {
                        fee = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                    } else {
                        if (amountValue != null && !amountValue.equalsIgnoreCase("")) {

                            // Voucher labels give the amount from the characters after the first,
                            // at most three of them: "P5" gives 5, "P50" gives 50 and "P100" gives
                            // 100.
                            if (amountValue.length() > 2) {
                                if (amountValue.length() > 3) {
                                    amount = Float.parseFloat(amountValue.substring(1, 4).trim());
                                } else {
                                    amount = Float.parseFloat(amountValue.substring(1, 3).trim());
                                }

                            } else {
                                amount = Float.parseFloat(amountValue.substring(1, 2).trim());
                            }
                        } else {
                            amount = Float.parseFloat(et_amount.getText().toString().trim());
                        }
                    }
                    // With amount 100, f_transaction_share "5", paypro "40" and vendor "60":
                    // total_share 5, payproshare 2, vendorshare 3, fee 3, total 100 and
                    // total_amount 97.
                    total_share = amount * Float.parseFloat(paymentMainModel.data.payment_data.f_transaction_share) / 100;
                    payproshare = total_share * Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share) / 100;
                    vendorshare = total_share * Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share) / 100;
                    total = amount;
                    fee = vendorshare;
                    total_amount = amount - fee;
                }
            } else {
                if (paymentMainModel.data.payment_data.e_calculation_type.equalsIgnoreCase("ByValue")) {
                    // Non-API fixed-value fees: the fee is the sum of both shares and total starts
                    // as that fee; a voucher label then replaces total with the voucher value.
                    fee = Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share) + Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                    total = fee;
                    payproshare = Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share);
                    vendorshare = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                    if (amountValue != null && !amountValue.equalsIgnoreCase("")) {
                        // A label containing "-" is cut at the first "-" and only the part before
                        // it is read, then trimmed: "P50 - x" gives "P50 ", characters 1 to 3 give
                        // "50 ", so 50.
                        if (amountValue.contains("-")) {
                            String[] parts = amountValue.split("-");
                            if (parts[0].length() > 2) {
                                if (parts[0].length() > 3) {
                                    amount = Float.parseFloat(parts[0].substring(1, 4).trim());
                                } else {
                                    amount = Float.parseFloat(parts[0].substring(1, 3).trim());
                                }

                            } else {
                                amount = Float.parseFloat(parts[0].substring(1, 2).trim());
                            }
                        } else {

                            if (amountValue.length() > 2) {
                                if (amountValue.length() > 3) {
                                    amount = Float.parseFloat(amountValue.substring(1, 4).trim());
                                } else if (amountValue.length() == 3) {
                                    amount = Float.parseFloat(amountValue.substring(1, 3).trim());
                                } else {
                                    amount = Float.parseFloat(amountValue.substring(1, 2).trim());
                                }

                            } else {
                                amount = Float.parseFloat(amountValue.substring(1, 2).trim());
                            }
                        }

                        total = amount;

                    }
                } else {
                    // Non-API percentage fees: the amount comes from the voucher label, else from
                    // the typed amount (empty gives 0), and total equals it.
                    if (amountValue != null && !amountValue.equalsIgnoreCase("")) {
                        if (amountValue.contains("-")) {
                            String[] parts = amountValue.split("-");
                            if (parts[0].length() > 2) {
                                if (parts[0].length() > 3) {
                                    amount = Float.parseFloat(parts[0].substring(1, 4).trim());
                                } else {
                                    amount = Float.parseFloat(parts[0].substring(1, 3).trim());
                                }

                            } else {
                                amount = Float.parseFloat(parts[0].substring(1, 2).trim());
                            }

                        } else {
                            if (amountValue.length() > 2) {
                                if (amountValue.length() > 3) {
                                    amount = Float.parseFloat(amountValue.substring(1, 4).trim());
                                } else {
                                    amount = Float.parseFloat(amountValue.substring(1, 3).trim());
                                }

                            } else {
                                amount = Float.parseFloat(amountValue.substring(1, 2).trim());
                            }
                        }
                        total = amount;
                    } else {
                        if (!et_amount.getText().toString().trim().equalsIgnoreCase("")) {
                            amount = Float.parseFloat(et_amount.getText().toString().trim());
                        } else {
                            amount = 0;
                        }

                        total = amount;

                    }


                    // Amount 50 with f_transaction_share "4", paypro "50" and vendor "50" gives
                    // total_share 2, each share 1, fee 1 and, below, total_amount 51.
                    total_share = amount * Float.parseFloat(paymentMainModel.data.payment_data.f_transaction_share) / 100;
                    payproshare = total_share * Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share) / 100;
                    vendorshare = total_share * Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share) / 100;
                    fee = vendorshare;
                }
                // Non-API services add the fee to the amount, where percentage-fee API services
                // subtract it.
                total_amount = amount + fee;
            }
        } else {

            // Bank payments: the fee is the sum of the two shares and total equals it; the amount
            // watcher adds the typed amount for display.
            fee = Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share) +
                    Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);

            total = fee;
        }
    }

    /**
     * Modal message with a single OK button; setCancelable(false) means Back and outside taps do
     * not close it.
     */
    public void showAlertMessage(String alertMessage) {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.customalertdialog, null);
        alertdialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertdialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(alertMessage);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * OK here signs the user out: it clears the app's stored preferences, blanks the token in
     * "logincheck" with a synchronous commit, opens MainActivity and finishes this screen.
     */
    public void showAlertMessageUnAuthorize(String alertMessage) {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.customalertdialog, null);
        alertdialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertdialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(alertMessage);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPrefrance.ClearSharedPrefrance();
                editor.putString("check_api_token", "");
                editor.commit();
                Intent i = new Intent(TransferSummaryActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * A new fragment is created on each call and the field keeps only the latest, so hideDialog
     * can close only that one; calling hideDialog before showDialog, as several callers do, keeps
     * a single one on screen.
     */
    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * dismiss can throw, for example after the activity's state has been saved; the exception is
     * logged and ignored.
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
     * Static, so it needs no activity instance; centres the Snackbar's text, looked up through the
     * material library's snackbar_text id.
     */
    public static void setSnackBar(View view, String msg) {

        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();

        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }


    @Override
    public void onBackPressed() {

        // getRunningTasks(10) lists up to 10 tasks, most recent first. When this screen is alone
        // in the current task and on top, Back opens DashBoardActivity rather than leaving the
        // app; otherwise normal Back handling runs.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if (taskInfo.get(0).numActivities == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {

            startActivity(new Intent(TransferSummaryActivity.this, DashBoardActivity.class));
            finish();

        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Allows drawing into the notch area, then asks for notch details; the callback stores
        // hasNotch and applies the header margin.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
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

    private void setInsetHeader() {
        Log.e("Notch_Support", "Notch_Support");
        if (hasNotch) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 24 dp converted to pixels for the screen density, so at density 3 the top margin is
            // 72 px. The new parameters replace the view's previous ones, including its size, with
            // wrap-content.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, margin, 0, 0);
            ln_notch_support.setLayoutParams(layoutParams);

        }
    }

    /**
     * Not cancelable, so only OK closes it; closing puts the due amount back in the amount field,
     * which reruns the amount watcher.
     */
    private void showDisconnectMessage(String disconnect_message) {

        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.customalert_disconnect_dialog, null);
        alertdialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertdialogBuilder.create();

        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(disconnect_message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                et_amount.setText(st_amount_to_pay);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


    }

    /**
     * OK just closes it; Yes pays the lower amount anyway through pay_rsa_api, the same call in
     * each of the three recipient-name branches, and then closes.
     */
    private void showActiveMessage(String active_message) {

        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.customalert_active_dialog, null);
        alertdialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertdialogBuilder.create();

        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(active_message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });
        TextView tv_yes = dialogView.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (receipt_name.contains("Buy Direct")) {


                    showDialog("");
                    pay_rsa_api(i_package_id);

                } else if (receipt_name.contains("Tupperware")) {
                    showDialog("");
                    pay_rsa_api(i_package_id);

                } else {
                    showDialog("");
                    pay_rsa_api(i_package_id);
                }


                alertDialog.dismiss();
            }
        });
        // The dismiss listener does nothing, unlike the disconnect notice's, so the amount keeps
        // what was typed.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


    }
}
