/*
 * A ListView adapter that shows one top-up history row per TopupVendorHistory in the supplied
 * list. getView fills the service title, credit amount, passcode, status text and display date,
 * and colours the status with the item's own colour string. The comment block is shown only when
 * the item has a non-empty comment.
 */
package com.pay.pro.TopupHistory.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TopupHistory.Model.TopupVendorHistory;

import java.util.ArrayList;

public class CustomListTopUpHistory extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<TopupVendorHistory> data;

    public CustomListTopUpHistory(Context context, ArrayList<TopupVendorHistory> data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and the passed-in convertView is replaced, so every
        // view looked up below belongs to this row alone.
        convertView = layoutInflater.inflate(R.layout.list_topup_history, null);

        TextView tv_service_name, tv_amount, tv_passcode, tv_topup_comment, tv_topup_status, tv_timing;
        LinearLayout ln_status;
        tv_service_name = convertView.findViewById(R.id.tv_service_name);
        tv_amount = convertView.findViewById(R.id.tv_amount);
        tv_passcode = convertView.findViewById(R.id.tv_passcode);
        tv_topup_comment = convertView.findViewById(R.id.tv_topup_comment);
        tv_topup_status = convertView.findViewById(R.id.tv_topup_status);
        tv_timing = convertView.findViewById(R.id.tv_timing);
        ln_status = convertView.findViewById(R.id.ln_status);

        tv_service_name.setText(data.get(position).topup_service.v_title);
        tv_amount.setText(data.get(position).f_credit_amount);

        tv_passcode.setText(data.get(position).v_passcode);
        tv_topup_status.setText(data.get(position).e_status);
        tv_timing.setText(data.get(position).display_date);

        // Color.parseColor accepts strings such as "#RRGGBB" or a few colour names; any other
        // value of status_color throws IllegalArgumentException here.
        tv_topup_status.setTextColor(Color.parseColor(data.get(position).status_color));

        // Only an exactly empty comment hides the block; a comment of spaces still shows it, and a
        // null t_comments throws before either branch runs.
        if (!data.get(position).t_comments.equalsIgnoreCase("")) {
            ln_status.setVisibility(View.VISIBLE);
            tv_topup_comment.setText(data.get(position).t_comments);

        } else {
            ln_status.setVisibility(View.GONE);
        }


        return convertView;
    }
}
