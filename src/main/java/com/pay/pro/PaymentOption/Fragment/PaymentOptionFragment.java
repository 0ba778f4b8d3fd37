/*
 * Shows the payment options page in a WebView with JavaScript enabled, loading the address held in
 * GlobalClass.payment_option_url under a header set to the payment option title. It reuses the
 * fragment_faq layout for the web view, header and menu icon. onAttach stores the host activity
 * before the view is built. The menu icon casts that activity to DashBoardActivity to open the
 * drawer, so the fragment must be hosted there.
 */
package com.pay.pro.PaymentOption.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

public class PaymentOptionFragment extends Fragment {
    Activity activity;
    WebView wv_view;
    ImageView iv_menu;
    TextView tv_header_label;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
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
        tv_header_label.setText(getResources().getString(R.string.txt_payment_option));
        // JavaScript is switched on before loadUrl so that scripts on the first page load can run.
        wv_view.getSettings().setJavaScriptEnabled(true);
        wv_view.loadUrl(GlobalClass.payment_option_url);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
