package com.pay.pro.SignupFlow.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pay.pro.R;

/**
 * Shows the cell number the one-time code was sent to (the "cellnum" argument); back pops it.
 * No call checks a code, so this screen verifies nothing.
 */
public class OtpFragment extends Fragment {

    TextView tv_cell_number;
    LinearLayout ll_back;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        tv_cell_number = view.findViewById(R.id.tv_cell_number);
        ll_back = view.findViewById(R.id.ll_back);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tv_cell_number.setText(bundle.getString("cellnum"));
        }
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
