/*
 * Feeds a Spinner from a list of Attributes. The count and the items come straight from the list,
 * and each row is a list_item_attribute view whose tv_label shows the attribute's v_label.
 */
package com.pay.pro.StoreFunctionality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.Attributes;

import java.util.ArrayList;

/**
 * Spinner adapter of the product attributes, each shown by its v_label.
 */
public class GetAttributesAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Attributes> attributes;

    public GetAttributesAdapter(Context context, ArrayList<Attributes> attributes) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.attributes = attributes;
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {
        return attributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call without a parent, so convertView is not reused and no
        // earlier label carries over.
        View view = layoutInflater.inflate(R.layout.list_item_attribute, null);
        TextView tv_label = view.findViewById(R.id.tv_label);
        tv_label.setText(attributes.get(position).v_label);
        return view;
    }
}
