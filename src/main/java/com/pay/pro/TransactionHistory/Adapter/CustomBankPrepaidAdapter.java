/*
 * Backs a picker with ServicesModel rows. The count and the items come from the list, and each row
 * is a list_item_picker view showing the service's name.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.R;

import java.util.ArrayList;

/**
 * Rows of the service or company picker; row i is data.get(i).
 */
public class CustomBankPrepaidAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    ArrayList<ServicesModel> data;

    public CustomBankPrepaidAdapter(Context context, ArrayList<ServicesModel> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get the ServicesModel itself and must cast it from Object.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row without a parent, leaving convertView unused.
        View view = layoutInflater.inflate(R.layout.list_item_picker, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(data.get(position).name);
        return view;
    }
}
