/*
 * Hosts StoreFragment in fm_store and routes the back icon to onBackPressed.
 */
package com.pay.pro.DesignStoreFun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.Fragment.StoreFragment;

/**
 * The store hub on its own screen (store button, drawer "Add store"): StoreFragment under a header
 * with a back control.
 */
public class StoreFunctionality extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_functionality);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // Runs only on first creation. After a recreation the fragment manager restores
        // StoreFragment itself, and replacing it again would build a fresh fragment in place of
        // the restored one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.fm_store, new StoreFragment()).commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
