/*
 * Shows the stores of one store type for the intent's title, with no add button. init does all the
 * setup: it binds views, reads the "My_Stores", "i_store_type_id" and "is_my_stores" extras, and,
 * when online, requests the list with the saved token. The reply follows the same code-100/101
 * handling as MystoreListActivity, but the list is bound to AllStoreList tagged "other".
 */
package com.pay.pro.StoreFunctionality.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.adapter.AllStoreList;
import com.pay.pro.StoreFunctionality.model.AllListStoreData;
import com.pay.pro.StoreFunctionality.model.Other_All_stores;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherStoreFunctionlity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_header_label;
    Checkconnectivity checkconnectivity;
    SharedPrefrance sharedPrefrance;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ArrayList<Other_All_stores> stores;
    ConstraintLayout constraintlayout;
    TextView tv_no_Data;
    LinearLayout ln_my_Stores;
    ExpandableListView elv_stores;
    ProgressDialogFragment progressDialogFragment;
    /**
     * Filled from intent extras in init. A missing extra leaves null in place of "".
     */
    String storeTitle = "", i_store_type_id = "", is_my_stores = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_store_functionlity);
        init();
    }

    private void init() {
        tv_header_label = findViewById(R.id.tv_header_label);
        iv_back = findViewById(R.id.iv_back);
        ln_my_Stores = findViewById(R.id.ln_my_Stores);
        tv_no_Data = findViewById(R.id.tv_no_Data);
        elv_stores = findViewById(R.id.elv_collocation);
        constraintlayout = findViewById(R.id.constraintlayout);
        // The back listener is set before the request, so navigation works while loading.
        iv_back.setOnClickListener(this);
        stores = new ArrayList<>();
        sharedPrefrance = new SharedPrefrance(this);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();

        storeTitle = getIntent().getStringExtra("My_Stores");
        i_store_type_id = getIntent().getStringExtra("i_store_type_id");
        is_my_stores = getIntent().getStringExtra("is_my_stores");
        // The header shows the "My_Stores" extra. TextView renders a null value as empty text.
        tv_header_label.setText(storeTitle);
        if (Checkconnectivity.isNetworkOnline(OtherStoreFunctionlity.this)) {
            // The progress dialog stays up until onResponse or onFailure calls hideDialog.
            showDialog("Please Wait...");
            onAllListStore(i_store_type_id, is_my_stores);
        } else {
            OtherStoreFunctionlity.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }
    }

    public void showDialog(String txt) {
        // Each call creates a new non-cancelable progress fragment and replaces the stored
        // reference.
        progressDialogFragment = new ProgressDialogFragment(txt);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Does nothing before any showDialog. Dismiss errors are only logged.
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
     * Static snackbar helper that centres the Material message text after showing it.
     */
    public static void setSnackBar(View rootLayout, String message) {
        // Create the Snackbar
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        // Get the Snackbar's layout view
        View layout = snackbar.getView();
        // Show the Snackbar
        snackbar.show();
        // Get snackbar's text view
        TextView textView = layout.findViewById(R.id.snackbar_text);
        // Center the snackbar text horizontally
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void onAllListStore(String i_store_type_id, String is_my_stores) {
        // The token from the "logincheck" preferences is sent first, then is_my_stores, then
        // i_store_type_id, which differs from this method's parameter order.
        Call<AllListStoreData> call = ServiceGenerator.createService(WebServiceApi.class).alllistStore(preferences.getString("check_api_token",""), is_my_stores, i_store_type_id);
        call.enqueue(new Callback<AllListStoreData>() {
            @Override
            public void onResponse(Call<AllListStoreData> call, Response<AllListStoreData> response) {
                // Logs the full body as JSON before the code check. A null body logs as "null".
                Log.e("@@ListModelClass", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                hideDialog();
                try {
                    // Code 100 means success, and 101 toasts the server message. Any other code is
                    // ignored. A null body or data ends in the generic snackbar through the catch.
                    if (response.body().code == 100) {
                        hideDialog();
                        // An empty store list hides the list container and shows tv_no_Data
                        // instead.
                        if (response.body().data.stores.size() > 0) {
                            ln_my_Stores.setVisibility(View.VISIBLE);
                            tv_no_Data.setVisibility(View.GONE);
                            stores.clear();
                            stores.addAll(response.body().data.stores);
                            // Passes the "other" tag, where MystoreListActivity passes "mystore".
                            elv_stores.setAdapter(new AllStoreList(OtherStoreFunctionlity.this, elv_stores, stores, "other"));
                        } else {
                            ln_my_Stores.setVisibility(View.GONE);
                            tv_no_Data.setVisibility(View.VISIBLE);
                        }
                    } else if (response.body().code == 101) {
                        hideDialog();
                        Toast.makeText(OtherStoreFunctionlity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<AllListStoreData> call, Throwable t) {
                hideDialog();
                Log.e("Error", "" + t);
                // After a failure, connectivity decides whether the user sees the generic error or
                // the no-internet message.
                if (Checkconnectivity.isNetworkOnline(OtherStoreFunctionlity.this)) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back image has a listener here, so any other view id falls through without
        // effect.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
