/*
 * Inflates a layout holding a WebView and a menu icon, enables JavaScript and loads the address in
 * GlobalClass.faq_url. A tap on the icon calls openDrawer on the host activity. onAttach keeps the
 * host before onCreateView runs, and the click handler casts it to DashBoardActivity, so the
 * fragment must sit inside that activity.
 */
package com.pay.pro.Faq.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

public class FaqFragment extends Fragment {

    WebView wv_view;
    ImageView iv_menu;
    /**
     * Set in onAttach. It is only used for the cast to DashBoardActivity in the menu click.
     */
    Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        // init must run before onClickEvent, because onClickEvent attaches a listener to iv_menu,
        // which init finds.
        init(view);
        onClickEvent();
        return view;
    }

    private void onClickEvent() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DashBoardActivity) activity).openDrawer();
            }
        });
    }

    private void init(View view) {
        wv_view = view.findViewById(R.id.wv_view);
        iv_menu = view.findViewById(R.id.iv_menu);

        wv_view.getSettings().setJavaScriptEnabled(true);
        wv_view.loadUrl(GlobalClass.faq_url);
    }

    /**
     * Runs before onCreateView, so activity is already set by the time any click can arrive.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
