/*
 * Lists the values of one attribute in a RecyclerView: each row inflates list_item_attribute_value
 * and shows one Product_attribute_meta's t_value. The adapter keeps the caller's list itself, so
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.pay.pro.StoreFunctionality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.Product_attribute_meta;

import java.util.ArrayList;

/**
 * Rows of the chosen attribute's values in the add_quantity_price dialog, each showing t_value.
 */
public class SelectionQtyAdapter extends RecyclerView.Adapter<SelectionQtyAdapter.ViewHolder> {

    Context context;
    ArrayList<Product_attribute_meta> product_attribute_meta;

    public SelectionQtyAdapter(Context context, ArrayList<Product_attribute_meta> product_attribute_meta) {
        this.context = context;
        this.product_attribute_meta = product_attribute_meta;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params, and
        // RecyclerView then attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_attribute_value, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_value.setText(product_attribute_meta.get(position).t_value);
    }

    @Override
    public int getItemCount() {
        return product_attribute_meta.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_value;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lookup is done once per holder, so a rebind only has to set the text.
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }
}
