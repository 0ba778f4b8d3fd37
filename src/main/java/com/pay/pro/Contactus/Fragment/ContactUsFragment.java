/*
 * Builds the Contact Us screen from the shared FAQ layout. init finds the WebView and header
 * views, retitles the header and loads GlobalClass.contact_us_url. onClickEvent then makes the
 * menu icon open the host's drawer through the activity kept in onAttach. onAttach runs before
 * onCreateView, so that field is set before any click can arrive.
 */
package com.pay.pro.Contactus.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

/**
 * Shows the contact page in a WebView, in the FAQ layout with its own header.
 */
public class ContactUsFragment extends Fragment {
    /**
     * Set in onAttach. The menu click casts it to DashBoardActivity, so a click under any other
     * host throws ClassCastException.
     */
    Activity activity;
    WebView wv_view;
    ImageView iv_menu;
    TextView tv_header_label;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        // init must run before onClickEvent, because onClickEvent sets a listener on iv_menu,
        // which init assigns.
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
        tv_header_label = view.findViewById(R.id.tv_header_label);
        // The FAQ layout is shared, so its header text is overwritten here with this screen's
        // title.
        tv_header_label.setText("Contact Us");
        wv_view.getSettings().setJavaScriptEnabled(true);
        wv_view.loadUrl(GlobalClass.contact_us_url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
