/*
 * Reuses the data, inflater and activity it inherits from CustomBankHistoryList and replaces only
 * the row. Each row is a new list_item_prepaid_bank_history view filled from one BankTansactions,
 * with f_amount going to the total and amount going to the extra fee. A tap on the print icon
 * hands that row's print text to the activity and starts printing.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Activity.BankPrepaidHistoryActivity;
import com.pay.pro.TransactionHistory.Model.BankPrepaid.BankTansactions;

import java.util.ArrayList;

/**
 * Adapter for prepaid service rows: the rows of CustomBankHistoryList, with the service and its
 * smart card or voucher. Print taps are passed back to the owning activity.
 */
public class CustomHistoryList extends CustomBankHistoryList {

    public CustomHistoryList(Context context, ArrayList<BankTansactions> data, String type, BankPrepaidHistoryActivity bankPrepaidHistoryActivity) {
        super(context, data, type, bankPrepaidHistoryActivity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.list_item_prepaid_bank_history, null);
        TextView tv_service_name = view.findViewById(R.id.tv_service_name);
        TextView tv_label_smart_card = view.findViewById(R.id.tv_label_smart_card);
        TextView tv_smart_card = view.findViewById(R.id.tv_smart_card);
        TextView tv_total = view.findViewById(R.id.tv_total);
        TextView tv_extra_fee = view.findViewById(R.id.tv_extra_fee);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tvTransactionID = view.findViewById(R.id.tv_transaction_id);
        ImageView iv_print = view.findViewById(R.id.iv_print);
        BankTansactions row = data.get(position);
        tv_service_name.setText(row.v_service_name);
        tvTransactionID.setText(row.v_transaction_id);
        tv_total.setText(row.f_amount);
        tv_extra_fee.setText(row.amount);
        tv_time.setText(row.d_pay_date_time);
        tv_status.setText(row.e_credit_status);
        // The card slot shows the smart card, or else the voucher of the payment.
        if (row.v_smartcard_number != null && !row.v_smartcard_number.equalsIgnoreCase("")) {
            tv_smart_card.setText(row.v_smartcard_number);
        } else {
            tv_label_smart_card.setText("Voucher");
            tv_smart_card.setText(row.v_voucher_number);
        }
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is re-read when tapped. printmessage is set first because onPrintData
                // takes no argument, so this field is the only thing here that tells it which
                // receipt to print.
                bankPrepaidHistoryActivity.printmessage = data.get(position).print;
                bankPrepaidHistoryActivity.onPrintData();
            }
        });
        return view;
    }
}
