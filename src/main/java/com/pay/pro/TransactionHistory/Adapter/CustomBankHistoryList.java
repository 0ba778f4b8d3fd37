/*
 * Binds each bank or prepaid transaction record to an inflated history row and hands print
 * requests back to the hosting BankPrepaidHistoryActivity. The activity supplies the list and a
 * type string, and getView reads the record at the given position to fill every text field,
 * relabeling the first field when the type is bank. The print icon is the only link back to the
 * activity: its click calls onPrintData and writes that row's print text into the activity's
 * printmessage field.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Activity.BankPrepaidHistoryActivity;
import com.pay.pro.TransactionHistory.Model.BankPrepaid.BankTansactions;

import java.util.ArrayList;

public class CustomBankHistoryList extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<BankTansactions> data;
    BankPrepaidHistoryActivity bankPrepaidHistoryActivity;
    /**
     * Compared case-insensitively against "bank" in getView; any other value, such as "prepaid",
     * leaves the layout's own service-name label in place.
     */
    String type;
    public CustomBankHistoryList(Context context, ArrayList<BankTansactions> data, String type, BankPrepaidHistoryActivity bankPrepaidHistoryActivity) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.type=type;
        this.bankPrepaidHistoryActivity=bankPrepaidHistoryActivity;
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
        // A fresh row is inflated on every call, so no view state carries over from an earlier
        // position.
        View view = layoutInflater.inflate(R.layout.list_item_prepaid_bank_history, null);
        TextView tv_label_service_name=view.findViewById(R.id.tv_label_service_name);
        TextView tv_service_name=view.findViewById(R.id.tv_service_name);
        TextView tv_label_smart_card=view.findViewById(R.id.tv_label_smart_card);
        TextView tv_smart_card=view.findViewById(R.id.tv_smart_card);
        TextView tv_total=view.findViewById(R.id.tv_total);
        TextView tv_extra_fee=view.findViewById(R.id.tv_extra_fee);
        TextView tv_label_pay_date=view.findViewById(R.id.tv_label_pay_date);
        TextView tv_time=view.findViewById(R.id.tv_time);
        TextView tv_status=view.findViewById(R.id.tv_status);
        TextView tvTransactionID=view.findViewById(R.id.tv_transaction_id);
        ImageView iv_print=view.findViewById(R.id.iv_print);
        if(type.equalsIgnoreCase("bank")) {
            tv_label_service_name.setText(context.getResources().getString(R.string.txt_company_name));
        }
        tv_service_name.setText(data.get(position).v_bank_name);
        tvTransactionID.setText(data.get(position).v_transaction_id);
        tv_total.setText(data.get(position).f_amount);
        tv_extra_fee.setText(data.get(position).amount);
        tv_time.setText(data.get(position).d_pay_date_time);
        tv_status.setText(data.get(position).e_credit_status);
        // The reference label is set in code for both types, replacing whatever text the layout's
        // smart-card label holds.
        tv_label_smart_card.setText("Reference");
        tv_smart_card.setText(data.get(position).v_reference);
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankPrepaidHistoryActivity.onPrintData();
                bankPrepaidHistoryActivity.printmessage=data.get(position).print;
            }
        });
        return view;
    }
}
