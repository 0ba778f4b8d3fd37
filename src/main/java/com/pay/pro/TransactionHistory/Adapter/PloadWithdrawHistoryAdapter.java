/*
 * Renders each pload or withdraw deposit record as a two-row table item showing its credit amount
 * and a reformatted credit date. GlobalClass, taken from the application context, does the date
 * conversion, and even rows get a light-grey background to stripe the list.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Model.PloadWithdraw.PloadWithdrawDeposit;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

public class PloadWithdrawHistoryAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<PloadWithdrawDeposit> data;
    GlobalClass globalClass;

    public PloadWithdrawHistoryAdapter(Context context, ArrayList<PloadWithdrawDeposit> data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        // The application object must be a GlobalClass, or this cast throws ClassCastException
        // when the adapter is built.
        globalClass = (GlobalClass) context.getApplicationContext();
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
        View view = layoutInflater.inflate(R.layout.list_item_pload, null);
        TextView tv_deposits = view.findViewById(R.id.tv_deposits);
        TableRow tr_two=view.findViewById(R.id.tr_two);
        TableRow tr_one=view.findViewById(R.id.tr_one);
        TextView tv_date = view.findViewById(R.id.tv_date);

        tv_deposits.setText(data.get(position).f_credit_amount);
        tv_date.setText(globalClass.parseDateToddMMyyyy(data.get(position).d_credit_date));
        // position%2 is 0 for positions 0, 2, 4 and so on, so those rows get the grey on both
        // table rows while odd rows keep the layout's background. Each row is freshly inflated, so
        // no earlier color lingers.
        if(position%2==0) {
            tr_two.setBackgroundColor(context.getResources().getColor(R.color.clg_lightgrey1));
            tr_one.setBackgroundColor(context.getResources().getColor(R.color.clg_lightgrey1));
        }
        return view;
    }
}
