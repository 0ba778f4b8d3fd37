/*
 * Adapts a list of Other_All_stores entries to an ExpandableListView: each store is a group and
 * its products are the children, with ids taken from positions. Group rows are list_item_store and
 * child rows are list_item_product, both inflated anew on each call. type decides whether the
 * vendor line is filled (for "other", in any case) or hidden. The adapter keeps the
 * ExpandableListView it serves, so onGroupExpanded can collapse every other group and leave one
 * store open at a time.
 */
package com.pay.pro.StoreFunctionality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.model.Other_All_stores;

import java.util.ArrayList;

/**
 * One group per store with its name, its products as children. In "other" mode the group also
 * names the store's vendor; "mystore" lists the user's own stores. Expanding a store collapses
 * the others.
 */
public class AllStoreList extends BaseExpandableListAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ExpandableListView expandableListView;
    ArrayList<Other_All_stores> stores;
    String type;

    public AllStoreList(Context context, ExpandableListView expandableListView, ArrayList<Other_All_stores> stores, String type) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.expandableListView = expandableListView;
        this.stores = stores;
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return stores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A store with null products counts as having no children, so getChild and getChildView
        // are never asked for its products.
        return stores.get(groupPosition).products == null ? 0 : stores.get(groupPosition).products.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return stores.get(groupPosition).products.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new row is inflated with no parent on every call.
        View view = layoutInflater.inflate(R.layout.list_item_store, null);
        TextView tv_store_name = view.findViewById(R.id.tv_store_name);
        TextView tv_vendor_name = view.findViewById(R.id.tv_vendor_name);
        tv_store_name.setText(stores.get(groupPosition).v_store_name);
        // Any other type, such as "mystore", hides the vendor line. Rows are never reused, so the
        // hidden line needs no matching VISIBLE branch.
        if (type.equalsIgnoreCase("other")) {
            tv_vendor_name.setText(stores.get(groupPosition).v_vendor_name);
        } else {
            tv_vendor_name.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.list_item_product, null);
        TextView tv_product_name = view.findViewById(R.id.tv_product_name);
        TextView tv_product_price = view.findViewById(R.id.tv_product_price);
        Other_All_stores.Products product = stores.get(groupPosition).products.get(childPosition);
        tv_product_name.setText(product.v_product_name);
        // The price is "P " followed by f_price as stored; for example, "25.00" shows as "P
        // 25.00".
        tv_product_price.setText("P " + product.f_price);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Product rows are display only: returning false means child taps are not treated as
        // selections.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Runs after the base call for the newly expanded group. Example: expanding store 2 while
        // store 0 is open collapses store 0. Collapsing groups that are already closed has no
        // effect.
        for (int i = 0; i < getGroupCount(); i++) {
            if (i != groupPosition) {
                expandableListView.collapseGroup(i);
            }
        }
    }
}
