/*
 * Reads three intent extras in onCreate: the title, the store-type id and the is_my_stores flag.
 * When online, it sends them with the saved token to alllistStore. A successful, non-empty reply
 * is shown through AllStoreList tagged "mystore", while an empty reply swaps in the no-data text.
 * A progress dialog is shown before the request, and both callbacks dismiss it. The add button
 * starts AddProductActivity with the title as store_name, and the back button goes to
 * onBackPressed.
 */
package com.pay.pro.StoreFunctionality.Activity;

import android.content.Context;
import android.content.Intent;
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
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.adapter.AllStoreList;
import com.pay.pro.StoreFunctionality.bean.CollocationPackageBean;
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

/**
 * Lists stores for the store type passed in the intent, in an expandable list, with buttons to add
 * a product and go back.
 */
public class MystoreListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Click target that opens AddProductActivity.
     */
    ImageView Iv_add_store;
    ConstraintLayout constraintlayout;
    TextView tv_no_Data;
    LinearLayout ln_my_Stores;
    ExpandableListView elv_stores;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    SharedPrefrance sharedPrefrance;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Backing list for AllStoreList. It is cleared and refilled on each successful non-empty
     * reply.
     */
    ArrayList<Other_All_stores> stores;
    private ArrayList<CollocationPackageBean> collocationList = new ArrayList<>();
    ImageView iv_back;
    /**
     * These "" defaults are replaced by getStringExtra in onCreate and become null when an extra
     * is missing.
     */
    String storeTitle = "", i_store_type_id = "", is_my_stores = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_list);
        constraintlayout = findViewById(R.id.constraintlayout);
        ln_my_Stores = findViewById(R.id.ln_my_Stores);
        elv_stores = findViewById(R.id.elv_collocation);
        Iv_add_store = findViewById(R.id.Iv_add_store);
        tv_no_Data = findViewById(R.id.tv_no_Data);
        iv_back = findViewById(R.id.iv_back);
        // Listeners are attached before the request, so back works even while the progress dialog
        // is loading.
        onClicks();
        stores = new ArrayList<>();
        sharedPrefrance = new SharedPrefrance(this);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();

        storeTitle = getIntent().getStringExtra("My_Stores");
        i_store_type_id = getIntent().getStringExtra("i_store_type_id");
        is_my_stores = getIntent().getStringExtra("is_my_stores");

        // Stores are fetched only here, so returning from AddProductActivity does not reload the
        // list.
        if (Checkconnectivity.isNetworkOnline(MystoreListActivity.this)) {
            showDialog("Please Wait...");
            // Parameters are passed in the order type id, then is_my_stores.
            onAllListStore(i_store_type_id, is_my_stores);
        } else {
            MystoreListActivity.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }
    }

    private void onAllListStore(String i_store_type_id, String is_my_stores) {
        // The service takes the token, then is_my_stores, then i_store_type_id, which is not the
        // parameter order of this method.
        Call<AllListStoreData> call = ServiceGenerator.createService(WebServiceApi.class).alllistStore(preferences.getString("check_api_token",""), is_my_stores, i_store_type_id);
        call.enqueue(new Callback<AllListStoreData>() {
            @Override
            public void onResponse(Call<AllListStoreData> call, Response<AllListStoreData> response) {
                hideDialog();
                try {
                    // Code 100 means success, and 101 shows the server message as a toast. Other
                    // codes change nothing. A null body or data throws and falls through to the
                    // generic snackbar.
                    if (response.body().code == 100) {
                        hideDialog();
                        // Only the empty case hides ln_my_Stores and shows tv_no_Data. A 101 reply
                        // leaves the visibility as it was.
                        if (response.body().data.stores.size() > 0) {
                            ln_my_Stores.setVisibility(View.VISIBLE);
                            tv_no_Data.setVisibility(View.GONE);
                            stores.clear();
                            stores.addAll(response.body().data.stores);
                            // The "mystore" tag is what sets this screen's use of AllStoreList
                            // apart from OtherStoreFunctionlity's "other".
                            elv_stores.setAdapter(new AllStoreList(MystoreListActivity.this, elv_stores, stores, "mystore"));
                        } else {
                            ln_my_Stores.setVisibility(View.GONE);
                            tv_no_Data.setVisibility(View.VISIBLE);
                        }
                    } else if (response.body().code == 101) {
                        hideDialog();
                        Toast.makeText(MystoreListActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<AllListStoreData> call, Throwable t) {
                hideDialog();
                Log.e("Error", "" + t);
                // Connectivity is checked again after a failure to choose which message to show.
                if (Checkconnectivity.isNetworkOnline(MystoreListActivity.this)) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
    }

    private void onClicks() {
        Iv_add_store.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Iv_add_store:
                Intent mIntent = new Intent(MystoreListActivity.this, AddProductActivity.class);
                // AddProductActivity builds its header from this value as "Add <title> Product".
                mIntent.putExtra("store_name", storeTitle);
                startActivity(mIntent);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The dialog cannot be cancelled by the user. Each call replaces the stored fragment, and
     * hideDialog dismisses only that last one.
     */
    public void showDialog(String txt) {
        progressDialogFragment = new ProgressDialogFragment(txt);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Does nothing if showDialog never ran. Dismiss exceptions are logged, so the repeat calls in
     * onResponse do not throw.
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
     * Static helper that shows a short snackbar on rootLayout with its Material message view
     * centred.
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
}
