/*
 * Loads product attributes from the server and shows them in a spinner. Tapping the row under the
 * spinner opens a dialog listing the chosen attribute's meta values. onCreate must call inti
 * first, because inti builds the lists and preferences that the request and its callback use.
 * getAllAttribues then fills attributes and installs the adapter and the selection listener. Each
 * selection resets the shared GlobalClass.array, records selectedAttributeLabel and refills
 * product_attribute_meta. onClick passes both values to SelectQuntyDialogs. onDestroy resets
 * GlobalClass.array once more.
 */
package com.pay.pro.StoreFunctionality.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.adapter.GetAttributesAdapter;
import com.pay.pro.StoreFunctionality.adapter.SelectionQtyAdapter;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.Attributes;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.GetAttributes;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.Product_attribute_meta;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProductActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built again on each successful response over the attributes list. The spinner positions
     * passed to onItemSelected index into that list.
     */
    GetAttributesAdapter customAdapter;
    LinearLayout llSelectedItems;
    TextView tvSpinnerSubItems;
    ConstraintLayout constraint_main;
    public Spinner spinner_items;
    TextView tv_header_label;
    String store_name = "";
    /**
     * Holds the last attribute list from the server. It is cleared and refilled, never reassigned,
     * so the adapter and the selection listener read the same instance.
     */
    ArrayList<Attributes> attributes;
    /**
     * Meta entries of the attribute selected now. This one instance is refilled on each selection
     * and handed to SelectionQtyAdapter, so the dialog shows the current attribute's entries.
     */
    public ArrayList<Product_attribute_meta> product_attribute_meta;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    SharedPrefrance sharedPrefrance;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Stays "" until a spinner selection happens. onClick treats "" and "None" (any case) as
     * having no attribute to show.
     */
    String selectedAttributeLabel = "";
    /**
     * Kept as a field so the confirm listener can cancel it. Each tap replaces it with a new
     * Dialog.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        // inti must run before the network check, because it assigns preferences (read for the
        // token) and the views the callback updates.
        inti();
        onclick();
        if (Checkconnectivity.isNetworkOnline(AddProductActivity.this)) {
            // The dialog cannot be cancelled by the user. Both onResponse and onFailure dismiss it
            // through hideDialog.
            showDialog("Please Wait...");
            getAllAttribues(preferences.getString("check_api_token",""));
        } else {
            AddProductActivity.setSnackBar(constraint_main, getResources().getString(R.string.noInternet));
        }
    }

    private void onclick() {
        llSelectedItems.setOnClickListener(this);

    }

    private void getAllAttribues(String ApiToken) {
        // The token comes from the "logincheck" preferences under "check_api_token" and is "" when
        // it was never stored. The call runs asynchronously, and Retrofit delivers the callbacks
        // on Android's main thread.
        Call<GetAttributes> call = ServiceGenerator.createService(WebServiceApi.class).getAttributes(preferences.getString("check_api_token",""));
        call.enqueue(new Callback<GetAttributes>() {
            @Override
            public void onResponse(Call<GetAttributes> call, Response<GetAttributes> response) {
                // Logs the whole body as pretty JSON before any check. A null body is serialized
                // as "null" and does not throw here.
                Log.e("@@ListModelClass", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                hideDialog();
                try {
                    // Code 100 means success, and 101 carries a message shown as a toast. Any
                    // other code leaves the screen unchanged. A null body or data throws inside
                    // the try, which shows the generic snackbar.
                    if (response.body().code == 100) {
                        hideDialog();
                        // When the list is empty, no adapter or selection listener is installed,
                        // so selectedAttributeLabel stays "" and llSelectedItems ignores taps.
                        if (response.body().data.attributes.size() > 0) {
                            attributes.clear();
                            attributes.addAll(response.body().data.attributes);
                             customAdapter = new GetAttributesAdapter(AddProductActivity.this, attributes);
                            spinner_items.setAdapter(customAdapter);
                            spinner_items.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Every selection, including the first one after the adapter
                                    // is set, starts a fresh shared JSONArray.
                                    GlobalClass.array = new JSONArray();
                                    selectedAttributeLabel = attributes.get(i).v_label;
                                    Log.e("Items", attributes.get(i).v_label);
                                    Log.e("Items_", attributes.get(i).product_attribute_meta.size() + "");
                                    // Clear plus addAll keeps the list instance that onClick later
                                    // passes to the dialog.
                                    product_attribute_meta.clear();
                                    product_attribute_meta.addAll(attributes.get(i).product_attribute_meta);
                                    // With no meta entries, both the row and the sub-item text are
                                    // GONE, so no tap can reach onClick for that attribute.
                                    if (product_attribute_meta.size() > 0) {
                                        llSelectedItems.setVisibility(View.VISIBLE);
                                        tvSpinnerSubItems.setVisibility(View.VISIBLE);
                                    } else {
                                        llSelectedItems.setVisibility(View.GONE);
                                        tvSpinnerSubItems.setVisibility(View.GONE);
                                    }
                                    for (int k = 0; k < product_attribute_meta.size(); k++) {
                                        tvSpinnerSubItems.setText(product_attribute_meta.get(0).t_value);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    Toast.makeText(AddProductActivity.this, "Nothing selected", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else if (response.body().code == 101) {
                        hideDialog();
                        Toast.makeText(AddProductActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setSnackBar(constraint_main, getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<GetAttributes> call, Throwable t) {
                // Transport failure, such as a timeout or no route. Connectivity is checked again
                // to choose between the generic message and the no-internet message.
                hideDialog();
                Log.e("Error", "" + t);
                if (Checkconnectivity.isNetworkOnline(AddProductActivity.this)) {
                    setSnackBar(constraint_main, getResources().getString(R.string.somethingwentwrong));
                } else {
                    setSnackBar(constraint_main, getResources().getString(R.string.noInternet));
                }
            }
        });
    }

    private void inti() {
        attributes = new ArrayList<>();
        product_attribute_meta = new ArrayList<>();
        sharedPrefrance = new SharedPrefrance(this);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        tv_header_label = findViewById(R.id.tv_header_label);
        constraint_main = findViewById(R.id.constraint_main);
        spinner_items = findViewById(R.id.spinner_items);
        tvSpinnerSubItems = findViewById(R.id.tvSpinnerSubItems);
        llSelectedItems = findViewById(R.id.llSelectedItems);

        // getStringExtra returns null when the extra is missing, and the header then reads "Add
        // null Product". MystoreListActivity supplies this extra from its own "My_Stores" extra.
        store_name = getIntent().getStringExtra("store_name");
        tv_header_label.setText("Add " + store_name + " Product");
    }

    /**
     * Uses the framework fragment manager. Each call replaces progressDialogFragment, so
     * hideDialog dismisses only the most recent one.
     */
    public void showDialog(String txt) {
        progressDialogFragment = new ProgressDialogFragment(txt);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Does nothing before the first showDialog. Exceptions from dismiss are logged rather than
     * thrown, so callbacks can call it more than once.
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
     * Static, so it needs only a root view. R.id.snackbar_text is the Material library's message
     * view. Its gravity is changed on the same view instance after show.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSelectedItems:
                // Only open the quantity dialog for a real attribute selection
                if (!selectedAttributeLabel.equalsIgnoreCase("") && !selectedAttributeLabel.equalsIgnoreCase("None")) {
                    SelectQuntyDialogs(selectedAttributeLabel, product_attribute_meta);
                }
                break;
        }
    }

    private void SelectQuntyDialogs(String label, ArrayList<Product_attribute_meta> product_attribute_meta) {
        // Both branches build the same untitled dialog. Only on API 21 and above is MyCustomTheme
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(AddProductActivity.this, R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.add_quantity_price);
            // setLayout runs after setContentView and makes the window full width, with its height
            // wrapping the content.
            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        } else {
            dialog = new Dialog(AddProductActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.add_quantity_price);
            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }
        TextView tv_selection_option_label = dialog.findViewById(R.id.tv_selection_option_label);
        LinearLayout llConfirm = dialog.findViewById(R.id.llConfirm);
        RecyclerView rv_sub_data = dialog.findViewById(R.id.rv_sub_data);
        rv_sub_data.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter gets the shared product_attribute_meta instance, not a copy taken when the
        // dialog opens.
        rv_sub_data.setAdapter(new SelectionQtyAdapter(AddProductActivity.this, product_attribute_meta));
        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only closes the dialog. Nothing is read or sent at this point.
                dialog.cancel();
            }
        });
        tv_selection_option_label.setText(label);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves GlobalClass.array empty when this screen is destroyed.
        GlobalClass.array = new JSONArray();
    }
}
