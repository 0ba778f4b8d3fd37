/*
 * Binds BankDeposits entries to list_item_load_money rows, each showing only the bank's name. Each
 * holder looks up tv_name once, so binding a row only sets its text.
 */
package com.pay.pro.HowToLoadMoney.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.HowToLoadMoney.Models.BankDeposits;
import com.pay.pro.R;

import java.util.ArrayList;

/**
 * Bank tiles of the load-money screen. Taps are handled by the screen's RecyclerItemClickListener.
 */
public class CustomBankRecyclerAdapter extends RecyclerView.Adapter<CustomBankRecyclerAdapter.MyViewholder> {

    Context context;
    ArrayList<BankDeposits> data;

    public CustomBankRecyclerAdapter(Context context, ArrayList<BankDeposits> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_load_money, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        // Only the name is bound; bank_detail is not shown in the row.
        holder.tv_name.setText(data.get(position).name);
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list, so the list must not be null, and changes to it
        // appear only after a notify call.
        return data.size();
    }

    class MyViewholder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public MyViewholder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
