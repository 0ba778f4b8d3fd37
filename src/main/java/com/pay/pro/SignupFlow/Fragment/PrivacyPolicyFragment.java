/*
 * init finds the WebView and the back row and loads GlobalClass.privacy_policy_url. onClickEvent
 * then makes the back row pop the activity's fragment back stack. The pop has an effect only if
 * the transaction that showed this fragment was added to the back stack; otherwise the tap does
 * nothing.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

/**
 * Shows the privacy policy page in a WebView. Opened from the signup form; back pops it.
 */
public class PrivacyPolicyFragment extends Fragment {

    WebView wv_view;
    LinearLayout ll_back;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        init(view);
        // init must run first, because onClickEvent sets a listener on ll_back, which init
        // assigns.
        onClickEvent();
        return view;
    }

    private void onClickEvent() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getFragmentManager().popBackStack();
            }
        });
    }

    private void init(View view) {
        wv_view = view.findViewById(R.id.wv_view);
        ll_back = view.findViewById(R.id.ll_back);
        wv_view.getSettings().setJavaScriptEnabled(true);
        wv_view.loadUrl(GlobalClass.privacy_policy_url);
    }
}
