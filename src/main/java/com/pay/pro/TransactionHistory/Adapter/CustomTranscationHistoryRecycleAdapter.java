/*
 * Drives a RecyclerView of transaction-summary cards that also works as a menu into
 * DashBoardActivity's history screens. Each bind reads the "Usertype" preference from
 * "logincheck": "E" in any case shows the employee sections and picks one of three layouts by the
 * record's name. Any other user gets the vendor sections, filled from actual, total_amount and
 * save. Tapping a card asks DashBoardActivity to switch screens, and the destination depends only
 * on the card's position and the user type, not on its contents. The order of items in data must
 * therefore match the order the click handler expects.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Fragment.TransactionHistoryFragment;
import com.pay.pro.TransactionHistory.Model.TransactionServiceModel;

import java.util.ArrayList;

public class CustomTranscationHistoryRecycleAdapter extends RecyclerView.Adapter<CustomTranscationHistoryRecycleAdapter.MyViewholder> {

    /**
     * Held as an Activity but cast to DashBoardActivity on each click, so the adapter must be
     * created from a DashBoardActivity or a tap throws ClassCastException.
     */
    Activity activity;
    LayoutInflater layoutInflater;
    ArrayList<TransactionServiceModel> data;
    /**
     * Set during binding and read again by the click listeners, which therefore see the value from
     * the most recent bind.
     */
    SharedPreferences preferences;

    public CustomTranscationHistoryRecycleAdapter(Activity activity, ArrayList<TransactionServiceModel> data) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.data = data;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the RecyclerView's layout parameters
        // apply while the RecyclerView itself attaches the view later.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.list_item_trasaction_history, parent, false);
        return new MyViewholder(view);

    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        // Read on every bind, so a change of user type takes effect the next time rows are bound.
        preferences=activity.getSharedPreferences("logincheck",Context.MODE_PRIVATE);

        if (preferences.getString("Usertype", "").equalsIgnoreCase("E")){

            holder.rlEmplyeeSection.setVisibility(View.VISIBLE);

            holder.lnEmployeSection.setVisibility(View.VISIBLE);

            holder.lnVendorSection.setVisibility(View.GONE);

            holder.rlVendorSection.setVisibility(View.GONE);
            // Name matching is ordered: the exact "Profit PayOut" name wins, then any name
            // containing "Sales", and everything else falls to the deposit layout. A name such as
            // "Sales Deposits" therefore gets the sales layout.
            if(data.get(position).name.equals("Profit PayOut")){
                holder. tv_amount_sold.setVisibility(View.VISIBLE);
                holder.tv_emp_amount_sold .setVisibility(View.VISIBLE);
                holder.tv_label_emp_total_amount.setVisibility(View.VISIBLE);
                holder.   tv_service_label_name.setText(data.get(position).name);
                // The payout card reuses the same three value slots under new labels: last_paid
                // goes in the count slot, actual_total in the amount slot and next_payout in the
                // profit slot.
                holder.tv_emp_sold.setText("Last Paid");
                holder.tv_label_emp_total_amount.setText("Next Payout");
                holder. tv_emp_amount_sold.setText(data.get(position).actual_total);
                holder.   tv_no_sold.setText(data.get(position).last_paid);
                holder.   tv_emp_profit.setText(data.get(position).next_payout);

            }else if(data.get(position).name.contains("Sales")) {

               holder. tv_emp_sold.setText("No. Sold");

               holder.  tv_emp_amount_sold.setVisibility(View.VISIBLE);

              holder.  tv_service_label_name.setText(data.get(position).name);

               holder. tv_emp_amount_sold.setVisibility(View.VISIBLE);
               holder.tv_amount_sold.setVisibility(View.VISIBLE);
              holder. tv_label_emp_total_amount.setVisibility(View.VISIBLE);
               holder. tv_emp_profit.setVisibility(View.VISIBLE);
              holder. tv_label_emp_total_amount.setText("Profit");

               holder. tv_emp_amount_sold.setText(data.get(position).actual_total);

               holder. tv_emp_profit.setText(data.get(position).actual_profit);
              holder.  tv_no_sold.setText(data.get(position).actual_count);
            }else {
                // Logs each fallback name at error level under the tag "Namess".
                Log.e("Namess",data.get(position).name);
                // Holders are recycled, and the other branches may have made the amount-sold views
                // visible, so they are hidden explicitly here.
                holder.tv_amount_sold.setVisibility(View.INVISIBLE);
                holder.tv_emp_amount_sold.setVisibility(View.INVISIBLE);

                holder. tv_no_sold.setText(data.get(position).actual_count);
                holder. tv_emp_profit.setText(data.get(position).actual_total);

                holder. tv_service_label_name.setText(data.get(position).name);
                holder.tv_label_emp_total_amount.setText("Total");
                holder. tv_emp_sold.setText("No. Deposits");

            }

        }else {
            holder.rlVendorSection.setVisibility(View.VISIBLE);
            holder.lnVendorSection.setVisibility(View.VISIBLE);
            holder.rlEmplyeeSection.setVisibility(View.GONE);
            holder.lnEmployeSection.setVisibility(View.GONE);
            holder.tv_service_label_name.setText(data.get(position).name);
            if (data.get(position).actual != null) {
                holder.tv_label_actual.setText("Actual");
                holder.tv_amount.setText(data.get(position).actual);
            } else {
                holder.tv_label_actual.setText("");
                holder.tv_amount.setText("");
            }
            if (data.get(position).total_amount != null) {
                holder.  tv_total_amount.setText(data.get(position).total_amount);
                // Visibility is restored explicitly for the same reason the else branch hides it:
                // a recycled holder may arrive with the pair hidden.
                holder. tv_total_amount.setVisibility(View.VISIBLE);
                holder. tv_label_total_amount.setVisibility(View.VISIBLE);
            } else {
               holder. tv_total_amount.setVisibility(View.INVISIBLE);
                holder. tv_label_total_amount.setVisibility(View.INVISIBLE);
            }
            // save is applied after actual, so when both exist the card shows "Save" and the save
            // amount.
            if (data.get(position).save != null) {
                holder.tv_amount.setText(data.get(position).save);
                holder. tv_label_actual.setText("Save");
            }
        }

        holder. ll_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (preferences.getString("Usertype", "").equalsIgnoreCase("E")){

                    // For employees, position 0 opens SalesReport, position 1 opens SalesHistory,
                    // and any other position opens ProfitPayout. Each tag gets
                    // TransactionHistoryFragment.receive_profit appended, so if receive_profit
                    // were 1, the first card would send "employeeData1".
                    if (position==0){
                        ((DashBoardActivity) activity).onScreenChangeListner("SalesReport","employeeData"+ TransactionHistoryFragment.receive_profit,"",null);
                    }else if (position==1){
                        ((DashBoardActivity) activity).onScreenChangeListner("SalesHistory","employeeDeposit"+ TransactionHistoryFragment.receive_profit,"",null);
                    }else {
                        ((DashBoardActivity)activity).onScreenChangeListner("ProfitPayout","ProfitPayout"+TransactionHistoryFragment.receive_profit,"",null);
                    }



                }else {
                    // For vendors, position 0 opens pload and position 1 opens withdraw, both
                    // under the "ploadwithdraw" screen key. Position 3 opens prepaid, and position
                    // 2 or any position from 4 up opens bank, both under "bankprepaidhistory".
                    if (position == 0) {
                        ((DashBoardActivity) activity).onScreenChangeListner("ploadwithdraw", "pload", "", null);
                    } else if (position == 1) {
                        ((DashBoardActivity) activity).onScreenChangeListner("ploadwithdraw", "withdraw", "", null);
                    } else if (position == 3) {
                        ((DashBoardActivity) activity).onScreenChangeListner("bankprepaidhistory", "prepaid", "", null);
                    } else {
                        ((DashBoardActivity)activity).onScreenChangeListner("bankprepaidhistory", "bank", "",null);
                    }
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Looks up every view of list_item_trasaction_history once per holder, so binding only has to
     * set text and visibility.
     */
    class MyViewholder extends RecyclerView.ViewHolder{
        TextView tv_amount;
        TextView tv_total_amount;
        TextView tv_label_actual;
        TextView tv_label_total_amount;
        TextView tv_no_sold;
        TextView tv_emp_amount_sold;
        TextView tv_emp_profit ;
        TextView tv_label_emp_total_amount ;
        TextView tv_amount_sold;
        TextView tv_emp_sold ;
        ImageView iv_service_logo;
        TextView tv_service_label_name;
        LinearLayout ll_main_layout;
        LinearLayout lnVendorSection;

        RelativeLayout rlVendorSection;
        LinearLayout rlEmplyeeSection;
        LinearLayout lnEmployeSection;
        public MyViewholder(View view) {
            super(view);
            tv_service_label_name=view.findViewById(R.id.tv_service_label_name);

            tv_amount=view.findViewById(R.id.tv_amount);
            tv_total_amount=view.findViewById(R.id.tv_total_amount);
            tv_label_actual=view.findViewById(R.id.tv_label_actual);
            tv_label_total_amount=view.findViewById(R.id.tv_label_total_amount);
            tv_no_sold=view.findViewById(R.id.tv_no_sold);

            tv_emp_amount_sold=view.findViewById(R.id.tv_emp_amount_sold);
            tv_emp_profit=view.findViewById(R.id.tv_emp_profit);
            tv_label_emp_total_amount=view.findViewById(R.id.tv_label_emp_total_amount);

            tv_amount_sold=view.findViewById(R.id.tv_amount_sold);
            tv_emp_sold=view.findViewById(R.id.tv_emp_sold);

            ll_main_layout=view.findViewById(R.id.ll_main_layout);

            lnVendorSection=view.findViewById(R.id.lnVendorSection);

            rlVendorSection=view.findViewById(R.id.rlVendorSection);

            rlEmplyeeSection=view.findViewById(R.id.rlEmplyeeSection);

            lnEmployeSection=view.findViewById(R.id.lnEmployeSection);
        }
    }
}
