/*
 * Fills ll_store_types with one inflated row per entry. The first row is a fixed "My stores" row
 * with an empty type id and is_my_stores "1". Then comes one row per name in store_type_names,
 * with the id at the same index and the flag "0". Each row's click builds an Intent carrying the
 * row's name, type id and flag.
 */
package com.pay.pro.StoreFunctionality.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.Activity.MystoreListActivity;
import com.pay.pro.StoreFunctionality.Activity.OtherStoreFunctionlity;

/**
 * The store hub: a "My stores" entry, then the store types of R.array.store_type_names (ids in
 * R.array.store_type_ids at the same positions). "My stores" opens the user's own stores, a type
 * opens the other vendors' stores of that type.
 */
public class StoreFragment extends Fragment {

    LinearLayout ll_store_types;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        ll_store_types = view.findViewById(R.id.ll_store_types);
        addRow(inflater, "My stores", "", "1");
        String[] names = getResources().getStringArray(R.array.store_type_names);
        String[] ids = getResources().getStringArray(R.array.store_type_ids);
        // The loop runs over names, so store_type_ids needs at least as many entries or ids[i]
        // throws ArrayIndexOutOfBoundsException; extra ids are ignored. Example: names {A, B} with
        // ids {3, 7} yield row A with id "3" and row B with id "7".
        for (int i = 0; i < names.length; i++) {
            addRow(inflater, names[i], ids[i], "0");
        }
        return view;
    }

    private void addRow(LayoutInflater inflater, final String name, final String i_store_type_id, final String is_my_stores) {
        // The inflater gets the parent for layout params but does not attach the row (false).
        // addView at the end attaches it, once.
        View row = inflater.inflate(R.layout.list_item_store_type, ll_store_types, false);
        TextView tv_store_type = row.findViewById(R.id.tv_store_type);
        tv_store_type.setText(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag picks the target screen and also travels as the "is_my_stores" extra.
                // "My_Stores" carries the row's label for every row, not only the first.
                Intent intent = new Intent(getActivity(), is_my_stores.equals("1") ? MystoreListActivity.class : OtherStoreFunctionlity.class);
                intent.putExtra("My_Stores", name);
                intent.putExtra("i_store_type_id", i_store_type_id);
                intent.putExtra("is_my_stores", is_my_stores);
                startActivity(intent);
            }
        });
        ll_store_types.addView(row);
    }
}
