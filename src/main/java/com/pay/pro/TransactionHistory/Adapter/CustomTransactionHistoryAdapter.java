/*
 * Fills an inflated transaction-summary row for each TransactionServiceModel, choosing between an
 * employee layout and a vendor layout. The choice comes from the "Usertype" string in the
 * "logincheck" shared preferences, which is read again for every row. "E" in any case selects the
 * employee sections, and anything else selects the vendor sections, including a missing key, which
 * reads as an empty string. Each branch hides the other branch's two containers and then fills its
 * own fields from the record at that position.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Model.TransactionServiceModel;

import java.util.ArrayList;

public class CustomTransactionHistoryAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<TransactionServiceModel> data;
    /**
     * Reassigned on every getView call rather than in the constructor.
     */
    SharedPreferences preferences;

    public CustomTransactionHistoryAdapter(Context context, ArrayList<TransactionServiceModel> data) {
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
        // Inflated anew on each call, so visibility changes made for one row never carry into
        // another.
        View view = layoutInflater.inflate(R.layout.list_item_trasaction_history, null);

        TextView tv_service_label_name=view.findViewById(R.id.tv_service_label_name);

        TextView tv_amount=view.findViewById(R.id.tv_amount);
        TextView tv_total_amount=view.findViewById(R.id.tv_total_amount);
        TextView tv_label_actual=view.findViewById(R.id.tv_label_actual);
        TextView tv_label_total_amount=view.findViewById(R.id.tv_label_total_amount);
        TextView tv_no_sold=view.findViewById(R.id.tv_no_sold);

        TextView tv_emp_amount_sold=view.findViewById(R.id.tv_emp_amount_sold);
        TextView tv_emp_profit=view.findViewById(R.id.tv_emp_profit);
        TextView tv_label_emp_total_amount=view.findViewById(R.id.tv_label_emp_total_amount);

        TextView tv_amount_sold=view.findViewById(R.id.tv_amount_sold);
        TextView tv_emp_sold=view.findViewById(R.id.tv_emp_sold);
        
        LinearLayout lnVendorSection=view.findViewById(R.id.lnVendorSection);

        RelativeLayout rlVendorSection=view.findViewById(R.id.rlVendorSection);

        LinearLayout rlEmplyeeSection=view.findViewById(R.id.rlEmplyeeSection);

        LinearLayout lnEmployeSection=view.findViewById(R.id.lnEmployeSection);

        preferences=context.getSharedPreferences("logincheck",Context.MODE_PRIVATE);
        
        if (preferences.getString("Usertype", "").equalsIgnoreCase("E")){

            rlEmplyeeSection.setVisibility(View.VISIBLE);

            lnEmployeSection.setVisibility(View.VISIBLE);

            lnVendorSection.setVisibility(View.GONE);

            rlVendorSection.setVisibility(View.GONE);

            // An empty actual_profit marks a deposit-style entry, which hides the amount-sold
            // fields and shows a count under "No. Deposits" and actual_total under "Total". Any
            // other value gives the sales layout, with "No. Sold", the amount sold and "Profit".
            if(data.get(position).actual_profit.equalsIgnoreCase("")){
                tv_amount_sold.setVisibility(View.INVISIBLE);
                tv_emp_amount_sold.setVisibility(View.INVISIBLE);
                tv_label_emp_total_amount.setVisibility(View.VISIBLE);

                tv_service_label_name.setText(data.get(position).name);
                tv_emp_sold.setText("No. Deposits");
                tv_label_emp_total_amount.setText("Total");

                tv_no_sold.setText(data.get(position).actual_count);
                tv_emp_profit.setText(data.get(position).actual_total);

            }else {

                tv_emp_sold.setText("No. Sold");

                tv_emp_amount_sold.setVisibility(View.VISIBLE);

                tv_service_label_name.setText(data.get(position).name);

                tv_emp_amount_sold.setVisibility(View.VISIBLE);
                tv_amount_sold.setVisibility(View.VISIBLE);
                tv_label_emp_total_amount.setVisibility(View.VISIBLE);
                tv_emp_profit.setVisibility(View.VISIBLE);
                tv_label_emp_total_amount.setText("Profit");

                tv_emp_amount_sold.setText(data.get(position).actual_total);

                tv_emp_profit.setText(data.get(position).actual_profit);
                tv_no_sold.setText(data.get(position).actual_count);
            }

        }else {
            rlVendorSection.setVisibility(View.VISIBLE);
            lnVendorSection.setVisibility(View.VISIBLE);
            rlEmplyeeSection.setVisibility(View.GONE);
            lnEmployeSection.setVisibility(View.GONE);
            tv_service_label_name.setText(data.get(position).name);
            // The three vendor fields are independent checks made in order. actual fills the
            // amount as "Actual", total_amount shows or hides the total pair, and save is checked
            // last and overwrites the amount. For example, a record with actual "10" and save "2"
            // ends up showing "Save" with 2.
            if (data.get(position).actual != null) {
                tv_label_actual.setText("Actual");
                tv_amount.setText(data.get(position).actual);
            }
            if (data.get(position).total_amount != null) {
                tv_total_amount.setText(data.get(position).total_amount);
            } else {
                // Both value and label use INVISIBLE rather than GONE, so the row keeps the space
                // they occupy.
                tv_total_amount.setVisibility(View.INVISIBLE);
                tv_label_total_amount.setVisibility(View.INVISIBLE);
            }
            if (data.get(position).save != null) {
                tv_amount.setText(data.get(position).save);
                tv_label_actual.setText("Save");
            }
        }
        return view;
    }
}
