/*
 * Feeds a ViewPager. Each page is inflated fresh in instantiateItem and dropped in destroyItem,
 * and the page view itself serves as the key object. A page holds a title from servicesname and a
 * three-column grid backed by CustomServicesAdapter. Taps reach the host activity as a
 * "transfersummary" screen change carrying the tapped service's type and id, so the activity must
 * implement ScreenChanger.
 */
package com.pay.pro.DashBoard.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.pay.pro.DashBoard.Interface.ScreenChanger;
import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.R;
import com.pay.pro.Utility.EqualSpacingItemDecoration;
import com.pay.pro.Utility.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * The dashboard pager: page i shows servicesname[i] above a grid of that page's services. A tap
 * on a service starts its payment through the host's ScreenChanger.
 */
public class CustomRecyclerAdapter extends PagerAdapter {

    Activity activity;
    ArrayList<ArrayList<ServicesModel>> pages;
    /**
     * Indexed by page position, so it needs at least as many entries as pages; otherwise
     * instantiateItem throws ArrayIndexOutOfBoundsException.
     */
    String[] servicesname;

    public CustomRecyclerAdapter(Activity activity, ArrayList<ArrayList<ServicesModel>> pages, String[] servicesname) {
        this.activity = activity;
        this.pages = pages;
        this.servicesname = servicesname;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.raw_item_services_page, container, false);
        TextView tv_services_name = view.findViewById(R.id.tv_services_name);
        RecyclerView rv_services = view.findViewById(R.id.rv_services);
        tv_services_name.setText(servicesname[position]);
        final ArrayList<ServicesModel> services = pages.get(position);
        rv_services.setLayoutManager(new GridLayoutManager(activity, 3));
        // Each instantiation builds a new RecyclerView, so the decoration is added exactly once
        // per page. The spacing comes from the equalspacing integer resource.
        rv_services.addItemDecoration(new EqualSpacingItemDecoration(activity.getResources().getInteger(R.integer.equalspacing)));
        rv_services.setAdapter(new CustomServicesAdapter(activity, services));
        rv_services.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This position is the tile's index in services, not the page index. Negative
                // values are ignored, so only a tap that maps to a service starts a screen change.
                if (position >= 0) {
                    ((ScreenChanger) activity).onScreenChangeListner("transfersummary", services.get(position).type,
                            services.get(position).id, null);
                }
            }
        }));
        // The page must be added to container here. The returned view is the key that
        // isViewFromObject compares and that destroyItem removes.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view itself, so removing it from container discards the page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
