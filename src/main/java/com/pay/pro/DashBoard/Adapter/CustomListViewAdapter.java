/*
 * Adapts a list of voucher types to a ListView. Count and items come straight from the list, and
 * each row is raw_voucher_type with its text set to the type's v_voucher_type label.
 */
package com.pay.pro.DashBoard.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.DashBoard.Model.PayementData.PaymentMainModel;
import com.pay.pro.R;

import java.util.ArrayList;

/**
 * The voucher list of a service: one row per voucher label.
 */
public class CustomListViewAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<PaymentMainModel.VoucherType> al_voucher_types;

    public CustomListViewAdapter(Activity activity, ArrayList<PaymentMainModel.VoucherType> al_voucher_types) {
        this.activity = activity;
        this.al_voucher_types = al_voucher_types;
    }

    @Override
    public int getCount() {
        return al_voucher_types.size();
    }

    @Override
    public Object getItem(int position) {
        return al_voucher_types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only positions, so the same id points to a different voucher after the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, but the label is set again on every call, so a reused row never shows
        // another voucher's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.raw_voucher_type, parent, false);
        }
        TextView tv_voucher_type = convertView.findViewById(R.id.tv_voucher_type);
        tv_voucher_type.setText(al_voucher_types.get(position).v_voucher_type);
        return convertView;
    }
}
