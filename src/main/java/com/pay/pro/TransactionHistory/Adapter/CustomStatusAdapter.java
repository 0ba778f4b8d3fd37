/*
 * Backs the status picker with a plain String array: each row is a list_item_picker view whose
 * tv_name shows one entry.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.R;

/**
 * Rows of the status picker; row i is status[i].
 */
public class CustomStatusAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    String[] data;

    public CustomStatusAdapter(Context context, String[] data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the String itself and getItemId returns the position, so a caller can
        // use either to read the chosen status.
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call without a parent.
        View view = layoutInflater.inflate(R.layout.list_item_picker, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(data[position]);
        return view;
    }
}
