/*
 * Builds the dashboard screen. On creation it binds its views, shows a progress dialog and
 * requests the service list; a successful response fills a horizontal pager of service categories
 * with radio-button page indicators, the shared top-up list, the balance and the notification
 * badge. Three tabs switch between that pager and a frame that hosts a store or chat fragment. The
 * add-top-up icon opens a full-width dialog whose horizontal list is backed by the same top-up
 * list; submitting it validates the fields in order and posts a top-up request, and the response
 * code decides which alert follows. Many views and values are static, so they can be reached
 * without an instance, and the static changeData rewrites the balance through a self-reposting
 * runnable that onDestroyView stops.
 */
package com.pay.pro.DashBoard.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.ChatFunctionlity.Fragment.ChatFragment;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Adapter.CustomRecyclerAdapter;
import com.pay.pro.DashBoard.Interface.ScreenChanger;
import com.pay.pro.DashBoard.Model.DashBoard.AllServicesModel;
import com.pay.pro.DashBoard.Model.DashBoard.DataServices;
import com.pay.pro.DashBoard.Model.DashBoard.DataServicesArray;
import com.pay.pro.DesignStoreFun.activity.StoreFunctionality;
import com.pay.pro.FnbcellphoneSetup.FnbCellSetup;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.StoreFunctionality.Fragment.StoreFragment;
import com.pay.pro.TopUpService.Adapter.TopupAdapter;
import com.pay.pro.TopUpService.ModelClass.TopUpRequestModel;
import com.pay.pro.TopUpService.ModelClass.TopUpServiceModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.Utility.ZoomOutPageTransformer;

import java.util.ArrayList;

import me.crosswall.lib.coverflow.core.PagerContainer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dashboard fragment that also acts as the click listener for its own tab, menu, notification,
 * top-up and store views. The host activity must implement ScreenChanger, because onAttach casts
 * it; the menu icon also casts it to DashBoardActivity.
 */
public class DashBoardFragment extends Fragment implements View.OnClickListener {
    /**
     * Latest balance text handed in by changeData; mUpdate reads it on every run, so it is shared
     * by all instances of the fragment.
     */
    static String amounts;
    /**
     * Static views belonging to the top-up dialog. They are reassigned every time showTopUpDialog
     * inflates a new dialog, so they always point at the most recently opened one.
     */
    public static EditText et_cell_number, et_refrance_number, et_fnb_account_name, et_fnb_account_no;
    EditText et_passcode, et_amount;
    public static TextInputLayout input_layout_cell_number, ll_you_are_sending;
    public static Button btn_submit;
    public RelativeLayout rl_notification_count;
    public TextView tv_ntoification_count, tv_header_label;
    public static TextView tv_title, titless, tv_note_fnb, tv_account_title, tv_refreance_dialog, tv_label_sending;
    public static TextView tv_pay2pay_fnb, tv_balance;
    Float total, amount;
    PagerContainer container;
    /**
     * dialog holds the current top-up dialog and infoDialog the current help dialog; each is
     * replaced whenever a new one is built. The help dialog's button dismisses both of them.
     */
    Dialog dialog, infoDialog;
    ImageView iv_back, iv_next, iv_menu, iv_add_topup, iv_notification;
    TextInputLayout input_layout_passcode;
    FloatingActionButton fab_store;
    AlertDialog.Builder dialogBuilder;
    /**
     * Writes "P " plus amounts into tv_balance and then reposts itself every 100 ms. Once started,
     * the loop keeps running until onDestroyView removes it. For example, if amounts is "250.00"
     * the label shows "P 250.00" and is refreshed ten times a second.
     */
    public static Runnable mUpdate = new Runnable() {
        public void run() {
            tv_balance.setText("P " + amounts);
            tv_balance.postDelayed(this, 100);
        }

    };
    /**
     * Index of the selected pager page. It is reset to 0 on each service-list response and updated
     * by the page-change listener, and being static it can be read without an instance.
     */
    public static int viewpager_position;
    LinearLayout ll_sending_row, ln_eWallet, ln_prepaid, ln_cardless, ln_chat, ln_store;
    LinearLayoutManager horizontalLayoutManager;
    TopupAdapter topupAdapter;
    /**
     * Top-up services copied from the service-list response. The top-up dialog's adapter and both
     * help links read this list, so it is empty until that response has arrived.
     */
    public static ArrayList<TopUpServiceModel> top_up_list = new ArrayList<>();
    DataServicesArray dataServicesArray;
    DataServices dataServices;
    TextView tv_prepaid_title, tv_chat_title, tv_store_title, tv_cardless, tv_eWallet;
    /**
     * Scroll listener state: it is cleared when the user starts dragging, and arrows are
     * recalculated on idle only while it is false.
     */
    boolean programaticallyScrolled;
    RecyclerView rn_recycle;
    RelativeLayout rv_back, rv_next;
    RadioGroup rgPager;
    public static ConstraintLayout cn_dropdown3, tv_pass_code_information, cn_refrance_number, cn_dropdown1, cn_fnb_data;
    public static ConstraintLayout cn_account_name;
    Spinner spinner_choose_service;
    FrameLayout fm_store_fun, pager_container;
    ViewPager vp_scroll;
    Checkconnectivity checkconnectivity;
    AlertDialog alertDialog;
    String android_id;
    ProgressDialogFragment progressDialogFragment;
    /**
     * preferences is the "logincheck" store, holding the API token and the vendor number; pref is
     * the "ah_firebase" store, holding regId.
     */
    SharedPreferences preferences, pref;
    SharedPreferences.Editor editor;
    Activity activity;
    /**
     * Static reference to the host activity, set in onAttach; the notification icon routes through
     * it.
     */
    public static ScreenChanger screenChanger;
    private ArrayList<RadioButton> radioButtons;
    /**
     * Labels for the four pager pages, in the same order in which onListServiceBank adds the
     * category data.
     */
    String[] servicesname = {"Frequently used \nservices", "prepaid services",
            "pay bills \n (RSA Companies)", "pay bills \n (Botswana Companies)"};
    /**
     * currentVisibleItem is the first fully visible top-up card, recorded when scrolling settles,
     * and it drives the arrow visibility.
     */
    int currentVisibleItem, screenWidth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the dashboard layout, binds views and starts the service-list request, then
        // registers the click listeners. init must run first, because onClickEvent uses the views
        // it binds.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        init(view);
        onClickEvent();
        return view;
    }

    /**
     * Every registered view shares this fragment's onClick, which tells them apart by view id.
     */
    private void onClickEvent() {

        iv_menu.setOnClickListener(this);
        iv_notification.setOnClickListener(this);
        iv_add_topup.setOnClickListener(this);
        ln_prepaid.setOnClickListener(this);
        ln_store.setOnClickListener(this);
        ln_chat.setOnClickListener(this);
        fab_store.setOnClickListener(this);

    }


    private void init(View view) {

        // Sizes the pager to 70% of the screen width so the neighbouring pages peek in at the
        // sides. Clipping is turned off and a zoom-out transformer is set so those edges stay
        // visible.
        dataServices = new DataServices();

        pager_container = view.findViewById(R.id.pager_container);
        fm_store_fun = view.findViewById(R.id.fm_store_fun);
        ln_prepaid = view.findViewById(R.id.ln_prepaid);
        ln_store = view.findViewById(R.id.ln_store);
        ln_chat = view.findViewById(R.id.ln_chat);
        tv_prepaid_title = view.findViewById(R.id.tv_prepaid_title);
        tv_store_title = view.findViewById(R.id.tv_store_title);
        tv_chat_title = view.findViewById(R.id.tv_chat_title);
        fab_store = view.findViewById(R.id.fab_store);
        iv_menu = view.findViewById(R.id.iv_menu);
        iv_add_topup = view.findViewById(R.id.iv_add_topup);
        rl_notification_count = view.findViewById(R.id.rl_notification_count);
        tv_ntoification_count = view.findViewById(R.id.tv_ntoification_count);
        tv_header_label = view.findViewById(R.id.tv_header_label);
        vp_scroll = view.findViewById(R.id.vp_scroll);
        tv_balance = view.findViewById(R.id.tv_balance);
        iv_notification = view.findViewById(R.id.iv_notification);
        ViewGroup.LayoutParams params = vp_scroll.getLayoutParams();
        double widths = getScreenWidth(getActivity());
        // For a 1080-pixel-wide screen, the width is (int)(1080 × 0.7) = 756 pixels.
        params.width = (int) (widths * 0.7);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        vp_scroll.setLayoutParams(params);
        vp_scroll.setClipChildren(false);
        vp_scroll.setPageMargin(getResources()
                .getDimensionPixelOffset(R.dimen.pager_margin));
        vp_scroll.setPageTransformer(true, new ZoomOutPageTransformer(true));
        dataServicesArray = new DataServicesArray();
        // A fresh list replaces the static one, so a new view never starts with services left over
        // from an earlier instance.
        top_up_list = new ArrayList<>();
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        radioButtons = new ArrayList<>();
        rgPager = view.findViewById(R.id.rgPager);

        // The device id and regId are needed later as parameters of the service-list request.
        android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        pref = getActivity().getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // The progress dialog shown here is closed by hideDialog in whichever callback of
        // onListServiceBank runs.
        showDialog("Please Wait...");
        onListServiceBank();
        // Records in shared global state that the dashboard is the current screen.
        GlobalClass.which_activity = "DashBoard";

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        // Each tab case sets its own tile to the highlighted drawable, bold text and primary
        // colour, and resets the other two. Store and chat show the frame and hide the pager and
        // its indicators; prepaid does the reverse.
        FragmentTransaction fragmentTransaction;
        switch (view.getId()) {
            case R.id.ln_store:

                ln_store.setBackground(getActivity().getResources().getDrawable(R.drawable.half_square_white));
                ln_prepaid.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                ln_chat.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                tv_store_title.setTypeface(null, Typeface.BOLD);
                tv_prepaid_title.setTypeface(null, Typeface.NORMAL);
                tv_chat_title.setTypeface(null, Typeface.NORMAL);
                tv_store_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tv_prepaid_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                tv_chat_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                fm_store_fun.setVisibility(View.VISIBLE);
                rgPager.setVisibility(View.GONE);
                pager_container.setVisibility(View.GONE);
                // Each tap creates a new StoreFragment and replaces whatever the frame held, so
                // the store's state is not kept across tab switches.
                StoreFragment storeFragment = new StoreFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fm_store_fun, storeFragment);
                fragmentTransaction.commit();
                break;
            case R.id.ln_chat:
                ln_chat.setBackground(getActivity().getResources().getDrawable(R.drawable.square_white));
                ln_store.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                ln_prepaid.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                tv_chat_title.setTypeface(null, Typeface.BOLD);
                tv_prepaid_title.setTypeface(null, Typeface.NORMAL);
                tv_store_title.setTypeface(null, Typeface.NORMAL);
                tv_chat_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tv_store_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                tv_prepaid_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                fm_store_fun.setVisibility(View.VISIBLE);
                rgPager.setVisibility(View.GONE);
                pager_container.setVisibility(View.GONE);
                // As with the store tab, a new ChatFragment replaces the frame's content on every
                // tap.
                ChatFragment chatFragment = new ChatFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fm_store_fun, chatFragment);
                fragmentTransaction.commit();
                break;

            case R.id.ln_prepaid:
                ln_prepaid.setBackground(getActivity().getResources().getDrawable(R.drawable.square_white));
                ln_store.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                ln_chat.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                tv_prepaid_title.setTypeface(null, Typeface.BOLD);
                tv_store_title.setTypeface(null, Typeface.NORMAL);
                tv_chat_title.setTypeface(null, Typeface.NORMAL);
                tv_prepaid_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tv_store_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                tv_chat_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                // Prepaid only toggles visibility. The pager and its adapter stay as the last
                // service-list response built them.
                rgPager.setVisibility(View.VISIBLE);
                pager_container.setVisibility(View.VISIBLE);
                fm_store_fun.setVisibility(View.GONE);
                break;
            case R.id.iv_add_topup:
                showTopUpDialog(R.layout.topup_paypro);
                break;
            case R.id.iv_notification:
                // Asks the host activity, through ScreenChanger, to switch to the notification
                // history screen; the three extra arguments are null.
                screenChanger.onScreenChangeListner("NotificationHistory", null, null, null);
                break;
            case R.id.iv_menu:
                ((DashBoardActivity) activity).openDrawer();
                break;
            case R.id.fab_store:
                startActivity(new Intent(getActivity(), StoreFunctionality.class));
                break;
        }

    }

    /**
     * Builds a full-width, title-less dialog, using the custom theme from Lollipop onward. It
     * binds the dialog's views into fields, hands many of them to TopupAdapter, and wires the
     * scroll arrows, help links and submit button before showing it.
     */
    public void showTopUpDialog(int layoutId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        // These lookups must follow setContentView; before it, findViewById on the dialog finds
        // nothing.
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
        final ConstraintLayout constraintlayout = dialog.findViewById(R.id.constraintlayout);
        rn_recycle = dialog.findViewById(R.id.rn_recycle);
        rn_recycle.setHasFixedSize(true);
        // Prefills the reference with the stored vendor number, or an empty string if none is
        // saved.
        et_refrance_number.setText(preferences.getString("Vendor_number", ""));


        // The adapter gets the dialog and its input views, so it can change which fields are
        // visible when a service card is picked; it shares top_up_list with this fragment.
        topupAdapter = new TopupAdapter(getActivity(), dialog.getContext(),
                top_up_list, dialog, input_layout_cell_number, cn_dropdown1, tv_title,
                input_layout_passcode, et_passcode, cn_account_name, ll_sending_row,
                titless, btn_submit, et_fnb_account_no, et_fnb_account_name, et_cell_number,
                et_refrance_number, cn_refrance_number, cn_fnb_data, tv_note_fnb, tv_pass_code_information,
                tv_account_title, cn_dropdown3, tv_pay2pay_fnb);
        // Horizontal, non-reversed layout; the arrows and the scroll listener query this manager
        // for visible positions.
        horizontalLayoutManager = new LinearLayoutManager(dialog.getContext(), RecyclerView.HORIZONTAL, false);
        rn_recycle.setLayoutManager(horizontalLayoutManager);
        rn_recycle.setAdapter(topupAdapter);
        topupAdapter.notifyDataSetChanged(); // Notify the RecyclerView
        Log.e("GlobalClass.topup_id", GlobalClass.topup_id + "");
        Log.e("Sizesss", top_up_list.size() + "");
        rv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one card from the first visible one. For example, if card 3 is first
                // visible it scrolls to card 2; at position 0 or below it scrolls to 0.
                if (horizontalLayoutManager.findFirstVisibleItemPosition() > 0) {
                    rn_recycle.smoothScrollToPosition(horizontalLayoutManager.findFirstVisibleItemPosition() - 1);
                } else {
                    rn_recycle.smoothScrollToPosition(0);

                }

            }
        });


        tv_refreance_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the deposit help for every service whose id is "3". Both placeholders are
                // replaced by the bold vendor number, so the text must then be rendered as HTML by
                // showTopUpInfoDialog. The title "Help For Deposits" is what makes that dialog
                // show its extra banking sections.
                for (int i = 0; i < top_up_list.size(); i++) {
                    if (top_up_list.get(i).id.equalsIgnoreCase("3")) {
                        String info = top_up_list.get(i).t_info;
                        String descs = top_up_list.get(i).t_pop_desc;
                        String new_info = info.replace("SHOWN IT HERE", "<b>" + preferences.getString("Vendor_number", "") + "</b> ");
                        String new_desc = descs.replace("LOGGED USER VENDOR NO", "<b>" + preferences.getString("Vendor_number", "") + "</b> ");
                        showTopUpInfoDialog(new_info, "Help For Deposits", new_desc);
                    }
                }

            }
        });


        tv_pass_code_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the help text of each service with id "1" under a title that hides the
                // extra sections; the description is empty because that dialog's button is hidden
                // in this case.
                for (int i = 0; i < top_up_list.size(); i++) {
                    if (top_up_list.get(i).id.equalsIgnoreCase("1")) {
                        String info = top_up_list.get(i).t_info;
                        showTopUpInfoDialog(info, "OrangeMoney Help", "");
                    }
                }
            }
        });


        rv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls so that the card after the last visible one comes into view. For
                // example, if cards 0–2 are visible it targets card 3.
                rn_recycle.smoothScrollToPosition(horizontalLayoutManager.findLastVisibleItemPosition() + 1);
            }
        });

        rn_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only when the scroll settles are the arrows recalculated.
                        // findFirstCompletelyVisibleItemPosition returns -1 when no card is fully
                        // visible; with a non-empty list, updateNavigationArrows then takes its
                        // middle branch and shows both arrows.
                        if (!programaticallyScrolled) {
                            currentVisibleItem = horizontalLayoutManager.findFirstCompletelyVisibleItemPosition();
                            updateNavigationArrows(false);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        programaticallyScrolled = false;
                        break;
                }
            }

        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation and the request run only when a connection is reported; otherwise a
                // snackbar appears on the dialog's root layout.
                if (checkconnectivity.isNetworkOnline(getActivity())) {
                    onValidate();

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the selected service on dismissal means the next dialog starts with no
                // choice, so onValidate asks for one again.
                GlobalClass.topup_id = 0;

            }
        });

        dialog.show();


    }

    /**
     * Builds the help dialog the same way as the top-up dialog. The title chosen by the caller
     * decides whether the label and the two banking sections appear, and the description only
     * travels as an extra to the activity the help button starts.
     */
    private void showTopUpInfoDialog(String info, String title, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            infoDialog = new Dialog(getActivity(), R.style.MyCustomTheme);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.topup_info_paypro);
            infoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            infoDialog = new Dialog(getActivity());
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.topup_info_paypro);
            infoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        final TextView tv_informations = infoDialog.findViewById(R.id.tv_informations);
        final TextView tv_header_label = infoDialog.findViewById(R.id.tv_header_label);
        final TextView tv_lables_name = infoDialog.findViewById(R.id.tv_lables_name);
        final ImageView iv_close = infoDialog.findViewById(R.id.iv_close);
        final TextView tv_fnb_dialog = infoDialog.findViewById(R.id.tv_fnb_dialog);
        final LinearLayout ln_tv_fnb_banking = infoDialog.findViewById(R.id.ln_tv_fnb_banking);
        final LinearLayout ln_tv_fnb_two_banking = infoDialog.findViewById(R.id.ln_tv_fnb_two_banking);

        // Both branches render info as HTML through stripHtml and set the same header; they differ
        // only in which sections are visible.
        if (title.equalsIgnoreCase("Help For Deposits")) {
            tv_informations.setText(stripHtml(info));
            tv_header_label.setText(title);
            tv_lables_name.setVisibility(View.VISIBLE);
            ln_tv_fnb_banking.setVisibility(View.VISIBLE);
            ln_tv_fnb_two_banking.setVisibility(View.VISIBLE);
        } else {
            tv_lables_name.setVisibility(View.GONE);
            ln_tv_fnb_banking.setVisibility(View.GONE);
            ln_tv_fnb_two_banking.setVisibility(View.GONE);
            tv_informations.setText(stripHtml(info));
            tv_header_label.setText(title);
        }

        tv_fnb_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the setup activity with description as its extra, then closes both the
                // help dialog and the top-up dialog behind it.
                Intent intent = new Intent(getActivity(), FnbCellSetup.class);
                intent.putExtra("FnbCellSetup", description);
                startActivity(intent);
                infoDialog.dismiss();
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });


        infoDialog.show();

    }


    /**
     * Despite the name, this parses the HTML into styled text rather than removing tags. It uses
     * compact mode on Android N and above and the older single-argument form below that, and
     * returns null for null or empty input.
     */
    public static Spanned stripHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(html);
            }
        }
        return null;
    }


    /**
     * Returns the default display's width in pixels, read from DisplayMetrics.
     */
    public static int getWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        return width;
    }

    /**
     * Shows or hides the back and next arrows from currentVisibleItem. The last-item test comes
     * first, so with a single card at position 0 the next arrow is hidden and the back arrow
     * shown. The final branch covers position 0 of a longer list. The recycler view's adapter must
     * already be set, because getItemCount is called on it.
     */
    private void updateNavigationArrows(boolean isProgramaticallyScrolled) {
        if (currentVisibleItem == rn_recycle.getAdapter().getItemCount() - 1) {
            // At the last item.
            rv_next.setVisibility(View.GONE);
            rv_back.setVisibility(View.VISIBLE);
        }
        // Somewhere between the first and the last item.
        else if (currentVisibleItem != 0) {
            rv_next.setVisibility(View.VISIBLE);
            rv_back.setVisibility(View.VISIBLE);
        }
        // At the first item.
        else if (currentVisibleItem == 0) {
            rv_back.setVisibility(View.GONE);
            rv_next.setVisibility(View.VISIBLE);

        }

        // Scroll to the current item only when asked to
        if (isProgramaticallyScrolled) {
            rn_recycle.smoothScrollToPosition(currentVisibleItem);
        }
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure: a service must be
     * selected, the cell number must not be blank, and the amount must be neither blank nor
     * exactly "0". After that the passcode must be valid, but only when its field is visible. Only
     * when all checks pass is the amount parsed and the request sent.
     */
    private void onValidate() {
        Log.e("GlobalClass.topup_id", GlobalClass.topup_id + "");
        if (GlobalClass.topup_id == 0) {
            Toast.makeText(activity, "Please select topup service", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (et_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_cell_number.setError("Enter Cell Number");
            input_layout_passcode.setErrorEnabled(false);
        } else if (et_amount.getText().toString().trim().equalsIgnoreCase("") || et_amount.getText().toString().trim().equalsIgnoreCase("0")) {
            Toast.makeText(activity, "Enter valid amount", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (input_layout_passcode.isShown() && isValid(et_passcode.getText().toString().trim()) == false) {

            if (GlobalClass.topup_id == 3) {
                input_layout_passcode.setError("Enter PIN Number");
                input_layout_cell_number.setErrorEnabled(false);
            } else {
                input_layout_passcode.setError("Enter Passcode Number");
                input_layout_cell_number.setErrorEnabled(false);
            }

        } else {
            // The amount is kept as a Float and sent as text, so an entry of 50 goes out as
            // "50.0".
            amount = Float.parseFloat(et_amount.getText().toString().trim());
            showDialog("Please Wait...");
            onTopUpApi();


        }
    }

    /**
     * A digits-only passcode must have at least ten characters. An empty string also counts as
     * digits-only, so it lands in the first branch with the "Enter passcode number" message. Any
     * non-empty string containing another character passes. For example, "12345" fails with the
     * ten-character toast, while "0123456789" and "AB12" pass. Every failure sets the passcode
     * error and clears the cell-number error.
     */
    public boolean isValid(String s) {

        boolean isDigits = TextUtils.isDigitsOnly(s);
        Log.e("isDigits", String.valueOf(isDigits));
        if (isDigits) {
            if (s.length() < 10) {
                if (s.length() == 0) {
                    Toast.makeText(activity, "Enter passcode number", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {
                    Toast.makeText(activity, "Passcode number must contain at least ten characters", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }

                return false;
            }

        } else {
            if (s.length() < 1) {
                if (s.length() == 0) {
                    Toast.makeText(activity, "Enter passcode number", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }

                return false;
            }
        }

        return true;

    }

    /**
     * Sends the stored API token, the selected service id, the amount, the trimmed passcode and
     * cell number, and the global service flag. Retrofit runs the request in the background and
     * delivers the callbacks on the main thread, so they can touch the dialogs directly.
     */
    private void onTopUpApi() {
        WebServiceApi serviceApi = ServiceGenerator.createService(WebServiceApi.class);
        Call<TopUpRequestModel> call = serviceApi.onTopUpService(preferences.getString("check_api_token", ""),
                String.valueOf(GlobalClass.topup_id), String.valueOf(amount), et_passcode.getText().toString().trim(),
                et_cell_number.getText().toString().trim(), GlobalClass.top_up_fnb_service);
        call.enqueue(new Callback<TopUpRequestModel>() {
            @Override
            public void onResponse(Call<TopUpRequestModel> call, Response<TopUpRequestModel> response) {
                // Response codes: 110 dismisses the top-up dialog and shows the vendor-to-employee
                // notice. 109 dismisses it and forces a new login. 101 keeps it open for
                // correction. 100 closes it with the server message. An error status (no body)
                // keeps it open with the generic message.
                if (response.body() == null) {
                    hideDialog();
                    showValidNumberAlertMessage(activity.getString(R.string.somethingwentwrong));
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
                    Toast.makeText(activity, response.body().message, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<TopUpRequestModel> call, Throwable t) {
                // On a network failure the progress dialog and the top-up dialog are both closed,
                // and the user is told that it failed.
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                dialog.dismiss();
                Toast.makeText(activity, activity.getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Shows a short snackbar anchored to the given view and centres its text, using the material
     * snackbar's own text-view id.
     */
    public static void setSnackBar(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        screenChanger = (ScreenChanger) this.activity;
    }


    /**
     * Requests the service list with the API token, the regId from the "ah_firebase" store and the
     * device id. A "100" response rebuilds the pager, the top-up list, the balance, the badge and
     * the vendor state; "109" forces a new login; "101" shows a message that ends the session. A
     * null body makes the first dereference inside the try throw, so it ends in the generic toast.
     */
    public void onListServiceBank() {
        Log.e("regId", pref.getString("regId", ""));
        Log.e("android_id", android_id);
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<AllServicesModel> call = service.listServiceBank(preferences.getString("check_api_token", ""),
                pref.getString("regId", ""), android_id);
        call.enqueue(new Callback<AllServicesModel>() {
            @Override
            public void onResponse(Call<AllServicesModel> call, Response<AllServicesModel> response) {
                viewpager_position = 0;
                try {
                    Log.e("Response", response.body().code);
                    if (response.body().code.trim().equalsIgnoreCase("109")) {
                        hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code.trim().equalsIgnoreCase("101")) {
                        hideDialog();
                        showAlertMessage(response.body().message);
                    } else if (response.body().code.trim().equalsIgnoreCase("100")) {

                        // The four categories are added in the same order as servicesname, because
                        // the adapter pairs them with those labels by position.
                        dataServicesArray.dataServices.clear();
                        dataServicesArray.dataServices.add(response.body().data.frequently_used);
                        dataServicesArray.dataServices.add(response.body().data.prepaid_services);
                        dataServicesArray.dataServices.add(response.body().data.african_banks);
                        dataServicesArray.dataServices.add(response.body().data.bostwana_banks);


                        // Each service is copied field by field into a new model, so top_up_list
                        // holds its own objects rather than the response's.
                        top_up_list.clear();

                        for (int i = 0; i < response.body().data.topup_services.size(); i++) {
                            TopUpServiceModel topUpServiceModel = new TopUpServiceModel();
                            topUpServiceModel.id = response.body().data.topup_services.get(i).id;
                            topUpServiceModel.name = response.body().data.topup_services.get(i).name;
                            topUpServiceModel.v_image = response.body().data.topup_services.get(i).v_image;
                            topUpServiceModel.is_topup = response.body().data.topup_services.get(i).is_topup;
                            topUpServiceModel.type = response.body().data.topup_services.get(i).type;
                            topUpServiceModel.v_bank_acc_name = response.body().data.topup_services.get(i).v_bank_acc_name;
                            topUpServiceModel.v_bank_number = response.body().data.topup_services.get(i).v_bank_number;
                            topUpServiceModel.t_info = response.body().data.topup_services.get(i).t_info;
                            topUpServiceModel.t_pop_desc = response.body().data.topup_services.get(i).t_pop_desc;
                            topUpServiceModel.e_status = response.body().data.topup_services.get(i).e_status;

                            top_up_list.add(topUpServiceModel);
                        }

                        tv_balance.setText("P " + response.body().data.credit);

                        // A count of exactly "0" hides the badge; any other text is shown as the
                        // count.
                        if (response.body().data.bell_count.equalsIgnoreCase("0")) {
                            rl_notification_count.setVisibility(View.GONE);
                        } else {
                            rl_notification_count.setVisibility(View.VISIBLE);
                            tv_ntoification_count.setText(response.body().data.bell_count);
                        }


                        // Non-employees get the add-top-up icon and the global vendor flag set to
                        // false; employees lose the icon and get the flag set to true.
                        if (!response.body().data.is_employee) {
                            GlobalClass.topup_check_Vendor = false;
                            iv_add_topup.setVisibility(View.VISIBLE);
                            Log.e("CheckVendor", String.valueOf(response.body().data.is_employee));
                        } else {
                            iv_add_topup.setVisibility(View.GONE);
                            GlobalClass.topup_check_Vendor = true;
                            Log.e("CheckVendor", String.valueOf(response.body().data.is_employee));
                        }


                        // The offscreen limit equals the page count, so every category page stays
                        // built instead of being recreated while swiping.
                        PagerAdapter adapter = new CustomRecyclerAdapter(getActivity(), dataServicesArray.dataServices, servicesname);
                        vp_scroll.setAdapter(adapter);
                        addRadioButtons(adapter.getCount());
                        vp_scroll.setOffscreenPageLimit(adapter.getCount());
                        vp_scroll.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                Log.e("pageselected", position + "");
                                viewpager_position = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                // radioButtons is empty when there is at most one page, because
                                // addRadioButtons creates none then. This guard prevents an index
                                // lookup into an empty list.
                                if (radioButtons.size() > 0) {
                                    rgPager.check(radioButtons.get(vp_scroll.getCurrentItem()).getId());
                                }
                            }
                        });
                        hideDialog();

                    }
                } catch (Exception e) {
                    // Any exception while handling the response, including a null body, closes the
                    // progress dialog and shows the generic error.
                    hideDialog();
                    Toast.makeText(activity, activity.getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<AllServicesModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                Toast.makeText(activity, activity.getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Shows a non-cancelable alert whose only button clears the stored API token, opens
     * MainActivity and finishes the host, so the user must sign in again.
     */
    public void showAlertMessageUnAuthorize(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final AlertDialog dialogAlert = builder.create();
        // The transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialogAlert.dismiss();

            }
        });
        dialogAlert.setCancelable(false);
        dialogAlert.show();
    }


    /**
     * Creates a new progress fragment on each call and keeps only the latest one in the field, so
     * hideDialog can close only that one. The fragment cannot be dismissed by the user.
     */
    public void showDialog(String data) {
        FragmentManager fm = getFragmentManager();
        progressDialogFragment = new ProgressDialogFragment(data);
        progressDialogFragment.show(fm, "");
        progressDialogFragment.setCancelable(false);
    }


    /**
     * Dismisses the latest progress fragment if one exists; an exception thrown by dismiss is
     * logged instead of propagated.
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
     * Rebuilds the page indicators, one per pager page, but only when there are at least two
     * pages. Each button's id is its page index, so the listener can check
     * radioButtons.get(currentItem) directly. Buttons are disabled, so they cannot be tapped, and
     * they draw only their background.
     */
    public void addRadioButtons(int numberOfRadioButtons) {
        radioButtons.clear(); // Clear the previous list of radioButtons.
        rgPager.removeAllViews();
        RadioButton    radioButton;
        if (numberOfRadioButtons > 1) {
            for (int i = 0; i < numberOfRadioButtons; i++) {
                RadioGroup.LayoutParams params;
                // Dot size depends on screen height in pixels: below 1184 it is 10×10, at exactly
                // 1184 it is 20×20, and above it is 25×25 with a wider left margin. A
                // 1920-pixel-high screen gets 25×25.
                if(1184 > getScreenHeight(getActivity())) {
                   params = new RadioGroup.LayoutParams(10,10);
                   params.setMargins(5, 0, 5, 0);
                }else if(1184 == getScreenHeight(getActivity())){
                     params = new RadioGroup.LayoutParams(20,20);
                   params.setMargins(5, 0, 5, 0);
                }else{
                     params = new RadioGroup.LayoutParams(25,25);
                    params.setMargins(10, 0, 5, 0);
                }
                     radioButton = new RadioButton(getActivity());
                radioButton.setEnabled(false);
                radioButton.setId(i);
                radioButton.setLayoutParams(params);
                radioButton.setBackgroundResource(R.drawable.bg_radio_group);
                radioButton.setButtonDrawable(android.R.color.transparent);
                // The first page starts selected, matching the pager's initial item.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                rgPager.addView(radioButton);
                radioButtons.add(radioButton);
            }
        }
    }


    /**
     * Reads the default display's metrics and returns its height in pixels; the width is read only
     * for the log line.
     */
    private static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        Log.e("heightwidth", height + " " + width);
        return height;
    }


    /**
     * Same lookup as getScreenHeight but returns the width; init uses it to size the pager.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        Log.e("heightwidth", height + " " + width);
        return width;
    }


    /**
     * Non-cancelable alert. If the message equals the update text resource, OK opens the share
     * link in a viewer before closing; any other message simply closes the alert.
     */
    public void showValidNumberAlertMessage(final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final AlertDialog dialogAlert = builder.create();
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.equalsIgnoreCase(activity.getString(R.string.update_text))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(i);
                    dialogAlert.dismiss();
                } else {
                    dialogAlert.dismiss();
                }
            }
        });
        dialogAlert.setCancelable(false);
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAlert.show();
    }

    /**
     * Non-cancelable alert where OK always clears the stored API token and finishes the host. The
     * update message additionally opens the share link; any other message opens MainActivity.
     */
    public void showAlertMessage(final String message)


    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final AlertDialog dialogAlert = builder.create();

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(i);
                    editor.putString("check_api_token", "");
                    editor.commit();
                    dialogAlert.dismiss();
                    getActivity().finish();
                } else {
                    dialogAlert.dismiss();
                    editor.putString("check_api_token", "");
                    editor.commit();
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }


            }
        });
        dialogAlert.setCancelable(false);
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAlert.show();
    }


    /**
     * Alert shown after the server's vendor-to-employee response. Its OK hides the add-top-up
     * icon, so the top-up dialog cannot be opened again from this screen.
     */
    public void showAlertVendortoEmployeeMessage(final String message)


    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final AlertDialog dialogAlert = builder.create();
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_add_topup.setVisibility(View.GONE);
                dialogAlert.dismiss();
            }
        });
        dialogAlert.setCancelable(false);
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAlert.show();
    }


    /**
     * Static entry point for a new balance. It stores the text and queues mUpdate to run at once
     * on tv_balance's thread, so init must already have bound tv_balance. Each call queues another
     * self-reposting run; onDestroyView removes every queued one.
     */
    public static void changeData(String amount) {
        amounts = amount;
        tv_balance.postDelayed(mUpdate, 0);

    }

    @Override
    public void onDestroyView() {
        // The balance updates stop with the view they write to.
        tv_balance.removeCallbacks(mUpdate);
        super.onDestroyView();
    }


}
