/*
 * Builds the navigation drawer panel for DashBoardActivity and turns taps on its entries into a
 * selection key for that activity. onCreateView inflates the layout, then init looks up the views
 * and reads the logincheck preferences. onClickEvent then registers this fragment as the single
 * click listener for every entry, so init must run first. onClick writes a key string into the
 * activity's strSlider field and closes the drawer; the close button and the profile image instead
 * go through closeDrawer, and the image also asks the activity for an enlarged view. The fragment
 * also offers a centred snackbar helper and a blocking progress dialog pair.
 */
package com.pay.pro.DashBoard.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.TopUpService.Adapter.TopupAdapter;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;

public class DrawerFragment extends Fragment implements View.OnClickListener {

    RecyclerView rn_recycle;
    ImageView iv_next, iv_back;
    /**
     * These are public static so other classes can reach the drawer views without a fragment
     * instance; each init call overwrites them with the views of the newest layout.
     */
    public static ImageView iv_profile_image, iv_cross, iv_topup_service;
    Activity activity;

    SharedPreferences pref;
    LinearLayout ll_services, ll_transaction_history, ll_payment_option, ll_load_money, ll_faq, ll_contact_us, ll_logout, ll_follow_us, ll_app_share,
            ll_my_profile, ll_load_topup_money, ll_add_Store;
    /**
     * Also static and refreshed by init, which sets the text of tv_drawer_transaction.
     */
    public static TextView tv_drawer_name, tv_drawer_transaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        init(view);
        // Listeners are registered after init because they attach to the views it looked up;
        // swapping the two calls would hit null fields.
        onClickEvent();
        return view;
    }
    Float amount;
    Float total;
    public static EditText et_cell_number;
    EditText et_amount;
    EditText et_passcode;
    public static TextInputLayout input_layout_cell_number;
    TextInputLayout input_layout_passcode;
    public static TextView tv_label_sending;

    TopupAdapter topupAdapter;
    GlobalClass globalClass;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    int currentVisibleItem;
    Checkconnectivity checkconnectivity;
    LinearLayoutManager horizontalLayoutManager;
    Dialog dialog;
    boolean programaticallyScrolled;
    private void init(View view) {


        ll_load_topup_money=view.findViewById(R.id.ll_load_topup_money);
        ll_add_Store=view.findViewById(R.id.ll_add_Store);
        ll_my_profile = view.findViewById(R.id.ll_my_profile);
        ll_services = view.findViewById(R.id.ll_services);
        ll_transaction_history = view.findViewById(R.id.ll_transaction_history);
        ll_payment_option = view.findViewById(R.id.ll_payment_option);
        ll_load_money = view.findViewById(R.id.ll_load_money);
        ll_faq = view.findViewById(R.id.ll_faq);
        ll_contact_us = view.findViewById(R.id.ll_contact_us);
        ll_logout = view.findViewById(R.id.ll_logout);
        ll_app_share = view.findViewById(R.id.ll_app_share);
        // The id is spelled ll_folow_us in the layout, and onClick switches on the same spelling.
        ll_follow_us = view.findViewById(R.id.ll_folow_us);
        iv_cross = view.findViewById(R.id.iv_cross);
        iv_profile_image = view.findViewById(R.id.iv_profile_image);
        tv_drawer_name = view.findViewById(R.id.tv_drawer_name);
        tv_drawer_transaction = view.findViewById(R.id.tv_drawer_transaction);
        // Requires the app's Application class to be GlobalClass; getActivity() is non-null here
        // because onCreateView runs while the fragment is attached.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Logs the stored Usertype, or an empty string when the key is absent.
        Log.e("Types",preferences.getString("Usertype",""));
        tv_drawer_transaction.setText(getString(R.string.txt_transaction_history));

    }

    private void onClickEvent() {
        ll_my_profile.setOnClickListener(this);
        ll_services.setOnClickListener(this);
        ll_transaction_history.setOnClickListener(this);
        ll_payment_option.setOnClickListener(this);
        ll_load_money.setOnClickListener(this);
        ll_faq.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_follow_us.setOnClickListener(this);
        ll_app_share.setOnClickListener(this);
        iv_cross.setOnClickListener(this);
        iv_profile_image.setOnClickListener(this);
        ll_load_topup_money.setOnClickListener(this);
        ll_add_Store.setOnClickListener(this);

    }

    /**
     * Every branch ends with the drawer closing. The close button and profile image reach the host
     * through the field saved in onAttach and call its closeDrawer. The list entries use
     * getActivity() and its drawer_layout directly, after storing their key in strSlider; e.g. a
     * tap on ll_faq leaves strSlider as "faq". Both casts fail if the host is not
     * DashBoardActivity. An id that is not listed does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_cross:

                ((DashBoardActivity) activity).closeDrawer();
                break;
            case R.id.iv_profile_image:
                ((DashBoardActivity) activity).closeDrawer();
                imageViewEnlarge();
                break;
            case R.id.ll_my_profile:
                ((DashBoardActivity)getActivity()).strSlider="profile";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();
                break;
            case R.id.ll_services:
                ((DashBoardActivity)getActivity()).strSlider="service";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();
                break;
            case R.id.ll_transaction_history:
                ((DashBoardActivity)getActivity()).strSlider="transhistory";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();

                break;
            case R.id.ll_payment_option:
                ((DashBoardActivity)getActivity()).strSlider="paymentoption";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();

                break;
            case R.id.ll_load_money:
                ((DashBoardActivity)getActivity()).strSlider="loadmoney";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();
                break;

            case R.id.ll_faq:
                ((DashBoardActivity)getActivity()).strSlider="faq";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();
                break;
            case R.id.ll_contact_us:
                ((DashBoardActivity)getActivity()).strSlider="contactus";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();

                break;
            case R.id.ll_logout:
                ((DashBoardActivity)getActivity()).strSlider="logout";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();

                break;
            case R.id.ll_folow_us:
                ((DashBoardActivity)getActivity()).strSlider="followus";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();

                break;
            case R.id.ll_app_share:
                ((DashBoardActivity)getActivity()).strSlider="appshare";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();

                break;

            case R.id.ll_load_topup_money:
                ((DashBoardActivity)getActivity()).strSlider="topuphistory";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();
                break;
            case R.id.ll_add_Store:
                ((DashBoardActivity)getActivity()).strSlider="AddStore";
                ((DashBoardActivity) getActivity()).drawer_layout.closeDrawers();
                break;

        }

    }

    /**
     * Delegates to the activity's onScreenChangeListner with the "enlarge" key, two empty strings
     * and a null last argument; the screen change itself happens in the activity.
     */
    public void imageViewEnlarge() {

        ((DashBoardActivity) getActivity()).onScreenChangeListner("enlarge", "", "", null);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Keeps the host so the iv_cross and iv_profile_image branches of onClick can reach it. This
     * callback runs before onCreateView, so the field is set before any click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;


    }

    /**
     * Shows a short snackbar on the given view's hierarchy, then centres its message text by
     * changing the same view object that is being shown.
     */
    public static void setSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    ProgressDialogFragment progressDialogFragment;

    /**
     * Each call creates a new ProgressDialogFragment and replaces the stored reference, so
     * hideDialog dismisses only the most recent one. setCancelable(false) keeps back presses and
     * outside taps from closing it.
     */
    public void showDialog(String strMessage) {

        progressDialogFragment = new ProgressDialogFragment(strMessage);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Does nothing when no dialog was ever shown, and any exception from dismiss is logged instead
     * of thrown.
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

}
