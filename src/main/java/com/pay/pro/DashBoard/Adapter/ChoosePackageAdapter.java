/*
 * Backs a grid of ChoosePackageModel tiles, each showing a name and a price prefixed with "P".
 * Selection lives in the models' isSelected flags: makeAllUnselect sets exactly one flag, and
 * getView colours each tile from its flag. The caller must refresh the view (for example with
 * notifyDataSetChanged) after changing the selection. When allowed_upgrades_only is "1", tiles
 * priced below currentAmount are drawn at 40% opacity.
 */
package com.pay.pro.DashBoard.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pay.pro.DashBoard.Model.ChoosePackage.ChoosePackageModel;
import com.pay.pro.R;

import java.util.ArrayList;

/**
 * The package grid of the RSA chooser. The picked tile is highlighted; with upgrades only, the
 * packages priced below the current amount are dimmed.
 */
public class ChoosePackageAdapter extends ArrayAdapter<ChoosePackageModel> {

    Context context;
    int resource;
    ArrayList<ChoosePackageModel> al_packages;
    float currentAmount;
    String allowed_upgrades_only;

    public ChoosePackageAdapter(Context context, int resource, ArrayList<ChoosePackageModel> al_packages, float currentAmount, String allowed_upgrades_only) {
        super(context, resource, al_packages);
        this.context = context;
        this.resource = resource;
        this.al_packages = al_packages;
        this.currentAmount = currentAmount;
        this.allowed_upgrades_only = allowed_upgrades_only;
    }

    /**
     * Marks only the tile at position as selected.
     */
    public void makeAllUnselect(int position) {
        for (int i = 0; i < al_packages.size(); i++) {
            // A position outside 0..size-1, such as -1, clears every tile.
            al_packages.get(i).isSelected = i == position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come back with the previous tile's state, so the text, background and
        // alpha are all set again below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        ChoosePackageModel model = al_packages.get(position);
        TextView tv_package_name = convertView.findViewById(R.id.tv_package_name);
        TextView tv_package_price = convertView.findViewById(R.id.tv_package_price);
        tv_package_name.setText(model.name);
        tv_package_price.setText("P" + model.f_price);
        convertView.setBackgroundColor(model.isSelected ? context.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        // f_price is parsed only when the flag is "1"; if it is then not a number,
        // Float.parseFloat throws NumberFormatException. Example: with flag "1" and currentAmount
        // 150, a tile priced "100" is dimmed and one priced "200" stays opaque. With any other
        // flag value, no tile is dimmed.
        boolean below = allowed_upgrades_only.equalsIgnoreCase("1") && Float.parseFloat(model.f_price) < currentAmount;
        convertView.setAlpha(below ? 0.4f : 1f);
        return convertView;
    }
}
