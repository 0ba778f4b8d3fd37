/*
 * Fetches deposit banks and contact entries from the howToLoadMoney call, authorised with the
 * stored "check_api_token", and shows each list in its own two-column grid. init sets up the
 * grids, the bank-tap navigation and the preferences, then starts the request if the device is
 * online. onApiCall fills both the lists and the adapters from the same response, so grid tap
 * positions index the right items. A bank tap opens BankInfoActivity with that bank's details. A
 * contact tap shows a dialog with the contact text. The menu icon and the back key both open
 * DashBoardActivity and finish this screen.
 */
package com.pay.pro.HowToLoadMoney.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.HowToLoadMoney.Adapter.CustomBankRecyclerAdapter;
import com.pay.pro.HowToLoadMoney.Adapter.CustomContactRecyclerAdapter;
import com.pay.pro.HowToLoadMoney.Models.BankDeposits;
import com.pay.pro.HowToLoadMoney.Models.Contact;
import com.pay.pro.HowToLoadMoney.Models.LoadMoneyMainModel;
import com.pay.pro.R;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.EqualSpacingItemDecoration;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.RecyclerItemClickListener;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HowToLoadActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv_bank_view, rv_vendor_contact;
    ImageView iv_menu;
    /**
     * Starts empty and is replaced by the response list in onResponse. Tap positions index into
     * it.
     */
    ArrayList<BankDeposits> al_bankdeposits;
    ArrayList<Contact> al_contacts;
    SharedPreferences preferences;
    ConstraintLayout constraintlayout;
    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;
    Button btn_paypro_offices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_load);

        init();
        onClickEvents();
    }

    private void onClickEvents() {
        iv_menu.setOnClickListener(this);
        btn_paypro_offices.setOnClickListener(this);
        rv_bank_view.addOnItemTouchListener(new RecyclerItemClickListener(HowToLoadActivity.this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                    }
                }));

        // Each contact tap opens a dialog for the tapped position in al_contacts.
        rv_vendor_contact.addOnItemTouchListener(new RecyclerItemClickListener(HowToLoadActivity.this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        showAlertMessage(position);
                    }
                }));
    }

    private void init() {
        //RecyclerView
        rv_bank_view = findViewById(R.id.rv_bank_view);
        rv_vendor_contact = findViewById(R.id.rv_vendor_contact);
        btn_paypro_offices =findViewById(R.id.btn_paypro_offices);
        globalClass = (GlobalClass) getApplicationContext();

        //Constraint layout
        constraintlayout = findViewById(R.id.constraintlayout);

        // llm is first set on the bank grid and then replaced there by a GridLayoutManager.
        // Because of that replacement it is detached before it is handed to rv_vendor_contact.
        // Reordering these steps would try to attach one LayoutManager to two RecyclerViews, which
        // RecyclerView rejects.
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv_bank_view.setLayoutManager(llm);
        rv_bank_view.setItemAnimator(new DefaultItemAnimator());

        // The integer resource is passed to the decoration as is, with no dp-to-pixel conversion.
        int spacingInPixels = getResources().getInteger(R.integer.equalspacing);

        rv_bank_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        rv_bank_view.setHasFixedSize(true);
        rv_bank_view.setLayoutManager(new GridLayoutManager(this,2));

        rv_vendor_contact.setLayoutManager(llm);
        rv_vendor_contact.setItemAnimator(new DefaultItemAnimator());

        rv_vendor_contact.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        rv_vendor_contact.setHasFixedSize(true);
        rv_vendor_contact.setLayoutManager(new GridLayoutManager(this,2));

        iv_menu = findViewById(R.id.iv_menu);

        al_bankdeposits = new ArrayList<>();
        al_contacts = new ArrayList<>();

        // Puts the tapped deposit's bank_detail under the "bankdetail" extra that BankInfoActivity
        // reads back with getSerializableExtra.
        rv_bank_view.addOnItemTouchListener(new RecyclerItemClickListener(HowToLoadActivity.this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(HowToLoadActivity.this, BankInfoActivity.class);
                        intent.putExtra("bankdetail", al_bankdeposits.get(position).bank_detail);
                        startActivity(intent);
                    }
                }));
        // Must be set before onApiCall, which reads the token from it.
        preferences = getSharedPreferences("logincheck",
                MODE_PRIVATE);
        // The wait dialog is shown only when a request is actually sent. Both callbacks hide it.
        if (Checkconnectivity.isNetworkOnline(this)) {
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onApiCall();
        } else {
            globalClass.showAlertMessage(this, getResources().getString(R.string.noInternet));
        }
    }

    /**
     * setCancelable(false) means only the OK view closes the dialog. The transparent window
     * background lets the custom layout draw its own shape. The leading newline pushes the contact
     * text down one line.
     */
    public void showAlertMessage(int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.customalertdialogcontacts, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_contact = dialogView.findViewById(R.id.tv_contact);
        tv_contact.setText("\n" + al_contacts.get(position).contact);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only iv_menu is handled here.
        switch (view.getId()) {
            case R.id.iv_menu:
                startActivity(new Intent(HowToLoadActivity.this, DashBoardActivity.class));
                finish();
                break;
        }
    }

    /**
     * Reads the token with an empty-string default, so a missing token is still sent. enqueue
     * makes the request asynchronous, and Retrofit on Android delivers the callbacks on the main
     * thread.
     */
    public void onApiCall() {
        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        Call<LoadMoneyMainModel> webServiceCall = apiService.howToLoadMoney(preferences.getString("check_api_token", ""));
        webServiceCall.enqueue(new Callback<LoadMoneyMainModel>() {
            @Override
            public void onResponse(Call<LoadMoneyMainModel> call, Response<LoadMoneyMainModel> response) {
                globalClass.hideDialog();
                try {
                    // Code "101" shows the server's message and loads no lists. A null body or
                    // null code ends up in the catch.
                    if (response.body().code.equalsIgnoreCase("101")) {
                        globalClass.showAlertMessage(HowToLoadActivity.this, response.body().message);
                        return;
                    }
                    // Connectivity is checked again when the response arrives. If the device is
                    // offline by then, the data is discarded and the no-internet alert appears
                    // instead.
                    if (Checkconnectivity.isNetworkOnline(HowToLoadActivity.this)) {
                        // The fields are given the same list objects passed to the adapters, so a
                        // grid position maps to the matching item. A null data object throws here
                        // and lands in the catch.
                        al_bankdeposits = response.body().data.bank_deposits;
                        al_contacts = response.body().data.contact;
                        rv_bank_view.setAdapter(new CustomBankRecyclerAdapter(HowToLoadActivity.this, response.body().data.bank_deposits));
                        rv_vendor_contact.setAdapter(new CustomContactRecyclerAdapter(HowToLoadActivity.this, response.body().data.contact));

                    } else {
                        globalClass.showAlertMessage(HowToLoadActivity.this, getResources().getString(R.string.noInternet));
                    }
                } catch (Exception e) {
                    globalClass.showAlertMessage(HowToLoadActivity.this, getResources().getString(R.string.somethingwentwrong));
                }

            }

            @Override
            public void onFailure(Call<LoadMoneyMainModel> call, Throwable t) {
                // A transport failure shows the generic error and closes the wait dialog.
                globalClass.showAlertMessage(HowToLoadActivity.this, getResources().getString(R.string.somethingwentwrong));
                globalClass.hideDialog();
            }
        });
    }

    /**
     * super finishes this activity, and then a new DashBoardActivity is started in its place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(HowToLoadActivity.this, DashBoardActivity.class));
        finish();
    }
}
