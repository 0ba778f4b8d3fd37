/*
 * Shows the user's top-up balance and history, and lets them start a new top-up from a pop-up
 * form. On creation, init reads the API token from the "logincheck" preferences and requests the
 * history, and the callback fills the balance label and list or handles error codes. The add icon
 * opens a dialog with a horizontal carousel of services taken from DashBoardFragment.top_up_list,
 * whose views are passed to TopupAdapter. Submit runs onValidate, then onTopUpApi, and a success
 * reloads the history. GlobalClass.topup_id holds the chosen service and is reset to 0 when the
 * form closes.
 */
package com.pay.pro.TopupHistory.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.FnbcellphoneSetup.FnbCellSetup;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TopUpService.Adapter.TopupAdapter;
import com.pay.pro.TopUpService.ModelClass.TopUpRequestModel;
import com.pay.pro.TopupHistory.Adapter.CustomListTopUpHistory;
import com.pay.pro.TopupHistory.Model.TopUpHistoryModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The public static view fields are rebound by init or showTopUpDialog, so after several views or
 * dialogs they point at the most recently built ones, not at a particular fragment instance.
 */
public class TopUpHistoryFragment extends Fragment implements View.OnClickListener {
    TextView tv_topup_service;
    ImageView iv_menu;
    public static ImageView iv_tophistory_add;
    ListView list_topuphistory;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Checkconnectivity checkconnectivity;
    ProgressDialogFragment progressDialogFragment;
    GlobalClass globalClass;
    public static TextView tv_topup_balance;
    /**
     * Balance text written by changeTopupServiceData and read by mUpdate; it is always assigned
     * before that method posts the runnable.
     */
    static String amounts;
    ConstraintLayout constraintlayout;
    ImageView iv_next, iv_back;
    public static TextView tv_title, tv_account_title, titless, tv_note_fnb, tv_refreance_dialog;
    public static ConstraintLayout cn_dropdown1, cn_dropdown3, cn_account_name, cn_refrance_number, cn_fnb_data, tv_pass_code_information;
    public static TextInputLayout ll_you_are_sending;
    LinearLayout ll_sending_row;
    TextInputLayout input_layout_passcode;
    public static TextInputLayout input_layout_cell_number;
    RecyclerView rn_recycle;
    TopupAdapter topupAdapter;
    public static Button btn_submit;
    /**
     * dialog holds the top-up form and infoDialog the help pop-up; the FNB link inside the help
     * pop-up dismisses both.
     */
    Dialog dialog, infoDialog;
    public static EditText et_cell_number, et_refrance_number;
    EditText et_passcode, et_amount;
    public static EditText et_fnb_account_no, et_fnb_account_name;
    /**
     * amount is parsed from et_amount in onValidate and sent as String.valueOf(amount), so an
     * entry of "50" goes to the server as "50.0".
     */
    Float amount, total;
    RelativeLayout rv_next, rv_back;
    public static TextView tv_label_sending, tv_pay2pay_fnb;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Cleared whenever the user starts dragging the carousel; the idle handler recomputes the
     * arrows only while it is false.
     */
    boolean programaticallyScrolled;
    /**
     * Index of the first completely visible service card, captured when scrolling settles and read
     * by updateNavigationArrows.
     */
    int currentVisibleItem;
    LinearLayout ln_cardless;
    LinearLayout ln_eWallet;
    TextView tv_cardless, tv_eWallet;

    // Keeps re-applying the latest balance to the label every 100 ms
    public static Runnable mUpdate = new Runnable() {
        public void run() {
            tv_topup_balance.setText("P " + amounts);
            // Reposting from inside run turns this into a loop that runs until removeCallbacks in
            // onDestroyView. Each changeTopupServiceData call queues a further chain, and that
            // removeCallbacks call clears all of them.
            tv_topup_balance.postDelayed(this, 100);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_topup_history, container, false);
        init(view);
        onClickEvent();
        return view;
    }

    /**
     * Only the header icons are wired here; the form's buttons get their listeners each time
     * showTopUpDialog builds a new dialog.
     */
    private void onClickEvent() {
        iv_menu.setOnClickListener(this);
        iv_tophistory_add.setOnClickListener(this);
    }

    private void init(View view) {
        tv_topup_service = view.findViewById(R.id.tv_topup_service);
        iv_menu = view.findViewById(R.id.iv_menu);
        iv_tophistory_add = view.findViewById(R.id.iv_tophistory_add);
        tv_topup_balance = view.findViewById(R.id.tv_balance);
        iv_menu = view.findViewById(R.id.iv_menu);
        list_topuphistory = view.findViewById(R.id.list_topuphistory);
        constraintlayout = view.findViewById(R.id.constraintlayout);
        // The cast requires the application object to be a GlobalClass, which also owns the
        // progress dialog used for the history request.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        // The API token and the vendor number are read from this file.
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // This progress dialog is closed by every path of the history callbacks, or at once by the
        // offline branch below.
        globalClass.showDialog("Please Wait...", getFragmentManager());
        GlobalClass.which_activity = "TopupHistory";
        // When topup_check_Vendor is true the add icon is hidden, so this user cannot open the
        // top-up form from this screen.
        if (!GlobalClass.topup_check_Vendor) {
            iv_tophistory_add.setVisibility(View.VISIBLE);
        } else {
            iv_tophistory_add.setVisibility(View.GONE);
        }
        // Offline, the progress dialog closes and an alert is shown; there is no retry, so the
        // list stays empty until the view is recreated.
        if (Checkconnectivity.isNetworkOnline(getActivity())) {
            onTopUpHistoryApiCall();
        } else {
            globalClass.hideDialog();
            globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                ((DashBoardActivity) getActivity()).openDrawer();
                break;
            case R.id.iv_tophistory_add:
                showTopUpDialog(R.layout.topup_paypro);
                break;
        }
    }

    /**
     * Sends the stored token, or an empty string if none is saved. Code 109 leads to
     * showAlertMessageUnAuthorize, 101 to showAlertMessage, and 100 fills the balance and list.
     * Any other code shows the server message through GlobalClass. Retrofit delivers these
     * callbacks on the main thread, so views are touched directly.
     */
    private void onTopUpHistoryApiCall() {
        WebServiceApi api = ServiceGenerator.createService(WebServiceApi.class);
        Call<TopUpHistoryModel> call = api.onTopUpHistory(preferences.getString("check_api_token", ""));
        call.enqueue(new Callback<TopUpHistoryModel>() {
            @Override
            public void onResponse(Call<TopUpHistoryModel> call, Response<TopUpHistoryModel> response) {
                try {
                    // An error status leaves body() null, and the resulting NullPointerException
                    // lands in the catch block below, which shows the generic error text.
                    if (response.body().code == 109) {
                        globalClass.hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code == 101) {
                        globalClass.hideDialog();
                        showAlertMessage(response.body().message);
                    } else if (response.body().code == 100) {
                        // The balance is shown with a "P " prefix, so a credit of 250 appears as
                        // "P 250".
                        tv_topup_balance.setText("P " + response.body().data.credit);
                        // A non-empty history gets a new adapter and hides the empty-state text;
                        // an empty one shows tv_topup_service and hides the list.
                        if (response.body().data.history.size() != 0) {
                            CustomListTopUpHistory customListTopUpHistory = new CustomListTopUpHistory(getActivity(), response.body().data.history);
                            list_topuphistory.setAdapter(customListTopUpHistory);
                            tv_topup_service.setVisibility(View.GONE);
                            list_topuphistory.setVisibility(View.VISIBLE);
                        } else {
                            tv_topup_service.setVisibility(View.VISIBLE);
                            list_topuphistory.setVisibility(View.GONE);
                        }
                        globalClass.hideDialog();
                    } else {
                        globalClass.showAlertMessage(getActivity(),response.body().message);
                    }
                } catch (Exception error) {
                    // The response can arrive after the user has left the screen, when getActivity
                    // is null and getResources would throw, so the alert is skipped then.
                    if (getActivity() != null) {
                        globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.txt_error_msg));
                    }
                }
                // This runs after every outcome, including the exception path, so the progress
                // dialog never stays open after a response.
                globalClass.hideDialog();
            }

            @Override
            public void onFailure(Call<TopUpHistoryModel> call, Throwable t) {
                Log.e("update failureDetails", "" + t);
                globalClass.hideDialog();
                // A fragment the user has left shows nothing.
                if (getActivity() == null) {
                    return;
                }
                // Connectivity is rechecked when the call fails, so the snackbar tells the user
                // whether they are offline or whether the request failed for another reason.
                if (Checkconnectivity.isNetworkOnline(getActivity())) {
                    GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
    }

    /**
     * Used for code 101 from the history call. Both branches clear the stored token, so pressing
     * OK always signs the user out. If the message equals the update_text string, the app link
     * opens and the activity finishes. Otherwise the user is sent to MainActivity.
     */
    public void showAlertMessage(String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View views = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(views);
        final AlertDialog alertDialog = dialogBuilder.create();
        TextView tv_ok = views.findViewById(R.id.tv_ok);
        TextView tv_message = views.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice rests on a case-insensitive match of the whole message against the
                // update_text resource, so any other wording takes the sign-in path.
                if (msg.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    alertDialog.dismiss();
                    alertDialog.dismiss();
                    // commit writes the cleared token synchronously, so it is stored before the
                    // activity finishes.
                    editor.putString("check_api_token", "");
                    editor.commit();
                    getActivity().finish();
                } else {
                    alertDialog.dismiss();
                    editor.putString("check_api_token", "");
                    editor.commit();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        // Without a cancel option the OK button is the only way out, so the token is always
        // cleared once this alert appears.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Shown for code 109 from either call; OK clears the token, opens MainActivity and finishes
     * the current activity.
     */
    public void showAlertMessageUnAuthorize(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View views = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(views);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = views.findViewById(R.id.tv_ok);
        TextView tv_message = views.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Each call builds a fresh form dialog, rebinds the static view fields to it and gives those
     * views to a new TopupAdapter. It then wires the carousel arrows, the two help links and
     * submit. The adapter and onValidate work on the same view objects, so a visibility change
     * made by the adapter is what onValidate later sees.
     */
    public void showTopUpDialog(int layoutId) {
        // The two branches differ only in theme: API 21 and above use MyCustomTheme, older
        // versions use the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("sdada", "1");
            dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            Log.e("sdada", "2");
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        et_fnb_account_no = dialog.findViewById(R.id.et_fnb_account_no);
        et_fnb_account_name = dialog.findViewById(R.id.et_fnb_account_name);
        cn_dropdown3 = dialog.findViewById(R.id.cn_dropdown3);
        tv_pay2pay_fnb = dialog.findViewById(R.id.tv_pay2pay_fnb);
        input_layout_cell_number = dialog.findViewById(R.id.input_layout_cell_number);
        ll_sending_row = dialog.findViewById(R.id.ll_you_are_sending);
        input_layout_passcode = dialog.findViewById(R.id.input_layout_passcode);
        et_cell_number = dialog.findViewById(R.id.et_cell_number);
        tv_label_sending = dialog.findViewById(R.id.tv_label_sending);
        et_passcode = dialog.findViewById(R.id.et_passcode);
        et_amount = dialog.findViewById(R.id.et_amount);
        et_refrance_number = dialog.findViewById(R.id.et_refrance_number);
        cn_refrance_number = dialog.findViewById(R.id.cn_refrance_number);
        cn_dropdown1 = dialog.findViewById(R.id.cn_dropdown1);
        cn_refrance_number = dialog.findViewById(R.id.cn_refrance_number);
        cn_fnb_data = dialog.findViewById(R.id.cn_fnb_data);
        cn_account_name = dialog.findViewById(R.id.cn_account_name);
        tv_title = dialog.findViewById(R.id.tv_title);
        titless = dialog.findViewById(R.id.titless);
        tv_note_fnb = dialog.findViewById(R.id.tv_note_fnb);
        tv_account_title = dialog.findViewById(R.id.tv_account_title);
        tv_refreance_dialog = dialog.findViewById(R.id.tv_refreance_dialog);
        tv_pass_code_information = dialog.findViewById(R.id.tv_pass_code_information);
        iv_back = dialog.findViewById(R.id.iv_back);
        iv_next = dialog.findViewById(R.id.iv_next);
        rv_next = dialog.findViewById(R.id.rv_next);
        rv_back = dialog.findViewById(R.id.rv_back);
        btn_submit = dialog.findViewById(R.id.btn_submit);
        // This local shadows the fragment's constraintlayout field, so the offline snackbar from
        // submit is attached to the form's layout rather than to the screen behind it.
        ConstraintLayout constraintlayout = dialog.findViewById(R.id.constraintlayout);
        rn_recycle = dialog.findViewById(R.id.rn_recycle);
        rn_recycle.setHasFixedSize(true);
        // The reference field is prefilled with the stored vendor number, or left empty if none is
        // saved.
        et_refrance_number.setText(preferences.getString("Vendor_number", ""));
        // DashBoardFragment.top_up_list is read directly here and in the help links, so it must
        // already be loaded and non-null when the add icon is tapped.
        topupAdapter = new TopupAdapter(getActivity(), dialog.getContext(), DashBoardFragment.top_up_list, dialog, input_layout_cell_number,
                cn_dropdown1, tv_title, input_layout_passcode, et_passcode, cn_account_name, ll_sending_row,
                titless, btn_submit, et_fnb_account_no, et_fnb_account_name, et_cell_number, et_refrance_number,
                cn_refrance_number, cn_fnb_data, tv_note_fnb, tv_pass_code_information, tv_account_title,
                cn_dropdown3, tv_pay2pay_fnb);
        // The same layout manager is used by both arrow handlers and the scroll listener to find
        // visible positions.
        horizontalLayoutManager = new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rn_recycle.setLayoutManager(horizontalLayoutManager);
        rn_recycle.setAdapter(topupAdapter);
        topupAdapter.notifyDataSetChanged();
        Log.e("GlobalClass.topup_id", "" + GlobalClass.topup_id);
        Log.e("Sizesss", "" + DashBoardFragment.top_up_list.size());
        rv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back scrolls to the card just before the first visible one, for example from 3
                // to 2; at position 0 it stays at 0.
                if (horizontalLayoutManager.findFirstVisibleItemPosition() > 0) {
                    rn_recycle.smoothScrollToPosition(horizontalLayoutManager.findFirstVisibleItemPosition() - 1);
                } else {
                    rn_recycle.smoothScrollToPosition(0);
                }
            }
        });
        // Looks for the service with id "3" and opens the deposit help with the vendor number
        // placed into both texts.
        tv_refreance_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < DashBoardFragment.top_up_list.size(); i++) {
                    if (DashBoardFragment.top_up_list.get(i).id.equalsIgnoreCase("3")) {
                        String tInfo = DashBoardFragment.top_up_list.get(i).t_info;
                        String t_desc = DashBoardFragment.top_up_list.get(i).t_pop_desc;
                        // Both placeholder texts are replaced with the stored vendor number in
                        // bold before display. t_info and t_pop_desc must be non-null for replace.
                        // Every entry with id "3" opens its own dialog, and infoDialog keeps
                        // only the last one.
                        String s = tInfo.replace("SHOWN IT HERE", "<b>" + preferences.getString("Vendor_number", "") + "</b> ");
                        String t_pop_desc = t_desc.replace("LOGGED USER VENDOR NO", "<b>" + preferences.getString("Vendor_number", "") + "</b> ");
                        showTopUpInfoDialog(s, "Help For Deposits", t_pop_desc);
                    }
                }
            }
        });
        // Opens help for the service with id "1", titled "OrangeMoney Help", with an empty
        // description, so its FNB extra would be empty.
        tv_pass_code_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < DashBoardFragment.top_up_list.size(); i++) {
                    if (DashBoardFragment.top_up_list.get(i).id.equalsIgnoreCase("1")) {
                        String tInfo = DashBoardFragment.top_up_list.get(i).t_info;
                        showTopUpInfoDialog(tInfo, "OrangeMoney Help", "");
                    }
                }
            }
        });
        rv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next scrolls to one past the last visible card; for example, with cards 0 and 1
                // in view it moves to card 2.
                rn_recycle.smoothScrollToPosition(horizontalLayoutManager.findLastVisibleItemPosition() + 1);
            }
        });
        // With the flag false, settling after a drag, a fling or an arrow-driven scroll recomputes
        // currentVisibleItem and the arrow visibility.
        rn_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!programaticallyScrolled) {
                            currentVisibleItem = horizontalLayoutManager.findFirstCompletelyVisibleItemPosition();
                            updateNavigationArrows(false);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        programaticallyScrolled = false;
                        break;
                    default:
                        break;
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before validation, so an offline user gets the snackbar
                // and no field errors.
                if (Checkconnectivity.isNetworkOnline(getActivity())) {
                    onValidate();
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
        // Resetting topup_id on any dismissal means the next form opens with no service chosen,
        // and onValidate rejects it until topup_id is set again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GlobalClass.topup_id = 0;
            }
        });
        dialog.show();
    }

    /**
     * The deposit-help title shows the label and the two FNB banking rows; any other title hides
     * them. In both cases the info text is rendered through stripHtml. t_desc is only used when
     * the FNB link is tapped.
     */
    private void showTopUpInfoDialog(String tinfo, String title, String t_desc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            infoDialog = new Dialog(getActivity(), R.style.MyCustomTheme);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.topup_info_paypro);
            infoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            infoDialog = new Dialog(getActivity());
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.topup_info_paypro);
            infoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView tv_informations = infoDialog.findViewById(R.id.tv_informations);
        TextView tv_header_label = infoDialog.findViewById(R.id.tv_header_label);
        TextView tv_lables_name = infoDialog.findViewById(R.id.tv_lables_name);
        ImageView iv_close = infoDialog.findViewById(R.id.iv_close);
        TextView tv_fnb_dialog = infoDialog.findViewById(R.id.tv_fnb_dialog);
        LinearLayout ln_tv_fnb_banking = infoDialog.findViewById(R.id.ln_tv_fnb_banking);
        LinearLayout ln_tv_fnb_two_banking = infoDialog.findViewById(R.id.ln_tv_fnb_two_banking);

        if (title.equalsIgnoreCase("Help For Deposits")) {
            // stripHtml turns the bold tags added by the reference-help caller into styled text.
            tv_informations.setText(stripHtml(tinfo));
            tv_header_label.setText(title);
            tv_lables_name.setVisibility(View.VISIBLE);
            ln_tv_fnb_banking.setVisibility(View.VISIBLE);
            ln_tv_fnb_two_banking.setVisibility(View.VISIBLE);
        } else {
            tv_lables_name.setVisibility(View.GONE);
            ln_tv_fnb_banking.setVisibility(View.GONE);
            ln_tv_fnb_two_banking.setVisibility(View.GONE);
            tv_informations.setText(stripHtml(tinfo));
            tv_header_label.setText(title);
        }
        tv_fnb_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("t_desc", t_desc);
                // The description travels to FnbCellSetup under the extra key "FnbCellSetup".
                Intent intent = new Intent(getActivity(), FnbCellSetup.class);
                intent.putExtra("FnbCellSetup", t_desc);
                startActivity(intent);
                infoDialog.dismiss();
                // Closing the form also fires its dismiss listener, which resets topup_id to 0.
                dialog.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static Spanned stripHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            else
                return Html.fromHtml(html);
        } else
            return null;
    }

    /**
     * Three cases, tested in order. On the last card, next hides and back shows. On any card other
     * than 0, both show. On card 0, back hides and next shows. With four services, index 3 hides
     * next, index 1 shows both and index 0 hides back. A single-service list matches the first
     * case, since 0 is also the last index.
     */
    private void updateNavigationArrows(boolean programaticallyScroll) {
        if (currentVisibleItem == rn_recycle.getAdapter().getItemCount() - 1) {
            rv_next.setVisibility(View.GONE);
            rv_back.setVisibility(View.VISIBLE);
        } else if (currentVisibleItem != 0) {
            rv_next.setVisibility(View.VISIBLE);
            rv_back.setVisibility(View.VISIBLE);
        } else if (currentVisibleItem == 0) {
            rv_back.setVisibility(View.GONE);
            rv_next.setVisibility(View.VISIBLE);
        }
        // A true argument would also scroll back to currentVisibleItem; the only call, from the
        // idle handler, passes false.
        if (programaticallyScroll) {
            rn_recycle.smoothScrollToPosition(currentVisibleItem);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. A service must be selected, the
     * cell number must be non-empty, and the amount must be non-empty and not exactly "0". The
     * passcode is checked only while its field is shown. On success the amount is parsed, this
     * fragment's own progress dialog opens and onTopUpApi sends the request.
     */
    private void onValidate() {
        String.valueOf(GlobalClass.topup_id);
        Log.e("GlobalClass.topup_id", "" + GlobalClass.topup_id);
        if (GlobalClass.topup_id == 0) {
            Toast.makeText(getActivity(), "Please select topup service", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (et_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_cell_number.setError("Enter Cell Number");
            input_layout_passcode.setErrorEnabled(false);
        } else if (et_amount.getText().toString().trim().equalsIgnoreCase("") || et_amount.getText().toString().trim().equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "Enter valid amount", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (input_layout_passcode.isShown() && !isValid(et_passcode.getText().toString().trim())) {
            if (GlobalClass.topup_id == 3) {
                input_layout_passcode.setError("Enter PIN Number");
                input_layout_cell_number.setErrorEnabled(false);
            } else {
                input_layout_passcode.setError("Enter Passcode Number");
                input_layout_cell_number.setErrorEnabled(false);
            }
        } else {
            amount = Float.parseFloat(et_amount.getText().toString().trim());
            showDialog("Please Wait...");
            onTopUpApi();
        }
    }

    /**
     * Text made only of digits needs at least ten characters: "12345" fails with a toast and
     * "1234567890" passes. Text containing any non-digit passes as long as it is not empty.
     * Failures also set the passcode error and clear the cell-number error.
     */
    public boolean isValid(String pass_code) {
        boolean isNumeric = TextUtils.isDigitsOnly(pass_code);
        Log.e("isDigits", String.valueOf(isNumeric));
        if (isNumeric) {
            if (pass_code.length() < 10) {
                if (pass_code.length() == 0) {
                    Toast.makeText(getActivity(), "Enter passcode number", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {
                    Toast.makeText(getActivity(), "Passcode number must contain at least ten characters", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }
                return false;
            } else {
                return true;
            }
        } else {
            if (pass_code.length() < 1) {
                if (pass_code.length() == 0) {
                    Toast.makeText(getActivity(), "Enter passcode number", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Each call creates a new progress fragment and keeps it in the field, so hideDialog dismisses
     * the latest one. This is separate from the GlobalClass dialog used for the history request.
     */
    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        FragmentManager fm = getFragmentManager();
        progressDialogFragment.show(fm, "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Exceptions from dismiss are logged and swallowed so that closing the progress dialog never
     * crashes a callback.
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
     * Sends the token, the selected service id, the amount, the trimmed passcode (empty when its
     * field is hidden), the cell number and GlobalClass.top_up_fnb_service.
     */
    private void onTopUpApi() {
        WebServiceApi api = ServiceGenerator.createService(WebServiceApi.class);
        Call<TopUpRequestModel> call = api.onTopUpService(preferences.getString("check_api_token", ""), String.valueOf(GlobalClass.topup_id),
                String.valueOf(amount), et_passcode.getText().toString().trim(), et_cell_number.getText().toString().trim(),
                GlobalClass.top_up_fnb_service);
        call.enqueue(new Callback<TopUpRequestModel>() {
            @Override
            public void onResponse(Call<TopUpRequestModel> call, Response<TopUpRequestModel> response) {
                // Codes are compared here as trimmed strings, while the history call compares them
                // as ints. 110 closes the form and shows a message whose OK hides the add button.
                // 109 logs out. 101 keeps the form open so the user can correct the input. 100
                // closes the form and reloads the history to refresh the balance and the list.
                // Any other answer closes the progress dialog and keeps the form; an error status
                // (no body) also shows the generic message.
                hideDialog();
                if (response.body() == null) {
                    showValidNumberAlertMessage(getResources().getString(R.string.somethingwentwrong));
                } else if (response.body().code.trim().equalsIgnoreCase("110")) {
                    hideDialog();
                    dialog.dismiss();
                    showAlertVendortoEmployeeMessage(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("109")) {
                    hideDialog();
                    dialog.dismiss();
                    showAlertMessageUnAuthorize(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("101")) {
                    hideDialog();
                    showValidNumberAlertMessage(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("100")) {
                    hideDialog();
                    dialog.dismiss();
                    // On success the user sees the server's message as a toast before the history
                    // reload.
                    Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
                    // The reload rechecks connectivity; offline, the form is already closed and
                    // only an alert is shown.
                    if (Checkconnectivity.isNetworkOnline(getActivity())) {
                        onTopUpHistoryApiCall();
                    } else {
                        globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));
                    }
                }
            }

            @Override
            public void onFailure(Call<TopUpRequestModel> call, Throwable t) {
                // A failed call closes the form as well as the progress dialog, so any entered
                // data is lost, and tells the user that it failed.
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                dialog.dismiss();
                Toast.makeText(getActivity(), getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike showAlertMessage, this leaves the token in place, so the user stays signed in.
     * Pressing OK only dismisses the alert, except that the update_text message also opens the app
     * link.
     */
    public void showValidNumberAlertMessage(String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View views = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(views);
        final AlertDialog alertDialog = dialogBuilder.create();
        TextView tv_ok = views.findViewById(R.id.tv_ok);
        TextView tv_message = views.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msg.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * The text view is looked up by Material's snackbar_text id after show so the message can be
     * centred horizontally.
     */
    public static void setSnackBar(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View snack_bar_view = snackbar.getView();
        TextView tv = snack_bar_view.findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Shown for code 110 from the top-up call. Pressing OK hides the add icon, using the static
     * field that points at the most recently built header.
     */
    public void showAlertVendortoEmployeeMessage(String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View views = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(views);
        final android.app.AlertDialog alertDialog = dialogBuilder.create();
        TextView tv_ok = views.findViewById(R.id.tv_ok);
        TextView tv_message = views.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_tophistory_add.setVisibility(View.GONE);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Static entry point for other screens to push a new balance. tv_topup_balance must already be
     * set by init, or the post call throws. For example, "120.50" appears as "P 120.50" on the
     * next pass of the main loop and is re-applied every 100 ms afterwards.
     */
    public static void changeTopupServiceData(String balance) {
        Log.e("Topup:-amounts", balance);
        amounts = balance;
        tv_topup_balance.postDelayed(mUpdate, 0);
    }

    /**
     * Callbacks are removed before super.onDestroyView, while tv_topup_balance still refers to
     * this view.
     */
    @Override
    public void onDestroyView() {
        // The balance updates stop with the view they write to.
        tv_topup_balance.removeCallbacks(mUpdate);
        super.onDestroyView();
    }

    /**
     * Pressing OK always clears the token, opens MainActivity and finishes the activity, with no
     * update-link case.
     */
    public void showAlertMessage1(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View views = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(views);
        final AlertDialog alertDialog = dialogBuilder.create();
        TextView tv_ok = views.findViewById(R.id.tv_ok);
        TextView tv_message = views.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
}
