/*
 * Shows the vendor's profile picture at full size with a close button. init marks the shared
 * GlobalClass as being in its enlarge state and reads the "profilepic" file name from the
 * logincheck preferences. Glide then loads that file from globalClass.image_url followed by
 * "vendor_profile/". onClickEvents runs after init and wires the cross icon, which pops the
 * fragment back stack.
 */
package com.pay.pro.MyProfile.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

public class ImageEnlargeFragment extends Fragment implements View.OnClickListener{

    ImageView iv_profile_enlarge, iv_cross;
    GlobalClass globalClass;
    SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.custom_image_dialog, container, false);
            init(view);
            onClickEvents();
        return view;
    }

    private void onClickEvents() {
        iv_cross.setOnClickListener(this);
    }

    private void init(View view)
    {
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        // enlarge is stored on the application-wide GlobalClass, and nothing in this fragment
        // clears it again when it closes.
        globalClass.enlarge = "enlarge";

        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        iv_profile_enlarge = view.findViewById(R.id.iv_profile_enlarge);
        iv_cross = view.findViewById(R.id.iv_cross);
        Glide.with(getActivity())
                .load(globalClass.image_url+"vendor_profile/"+preferences.getString("profilepic",""))
                .into(iv_profile_enlarge);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_cross:
                // popBackStackImmediate performs the pop on the activity's fragment manager
                // synchronously, before onClick returns.
                getActivity().getFragmentManager().popBackStackImmediate();
                break;
        }
    }
}
