/*
 * Fills the profile screen from the "logincheck" SharedPreferences. The first name, last name and
 * vendor number go into text views. A stored picture file name is loaded with Glide from
 * globalClass.image_url plus "vendor_profile/". Clicks on the menu icon and on the picture both
 * reach onClick, which casts the activity kept in onAttach to DashBoardActivity to open the drawer
 * or switch to its "enlarge" screen. init must run before onClickEvents, because the listeners go
 * on views that init finds.
 */
package com.pay.pro.MyProfile.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

/**
 * The signed-in vendor's picture, names and vendor number, as stored at log-in. A tap on the
 * picture enlarges it; the menu opens the drawer.
 */
public class MyProfileFragment extends Fragment implements View.OnClickListener {

    ImageView iv_menu, iv_profile_image;
    TextView tv_first_name, tv_last_name, tv_vendor_number;
    GlobalClass globalClass;
    SharedPreferences preferences;
    Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents() {
        iv_menu.setOnClickListener(this);
        iv_profile_image.setOnClickListener(this);
    }

    private void init(View view) {
        // The application object is cast to GlobalClass, so the app must be declared with that
        // class or this cast throws ClassCastException.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        iv_menu = view.findViewById(R.id.iv_menu);
        iv_profile_image = view.findViewById(R.id.iv_profile_image);
        tv_first_name = view.findViewById(R.id.tv_first_name);
        tv_last_name = view.findViewById(R.id.tv_last_name);
        tv_vendor_number = view.findViewById(R.id.tv_vendor_number);
        // A missing key falls back to "", which leaves that field blank.
        tv_first_name.setText(preferences.getString("firstname", ""));
        tv_last_name.setText(preferences.getString("lastname", ""));
        tv_vendor_number.setText(preferences.getString("Vendor_number", ""));
        // An empty or missing profilepic skips the load and keeps the layout's own image. Example:
        // a stored "me.jpg" is fetched from image_url followed by "vendor_profile/me.jpg".
        if (!preferences.getString("profilepic", "").equalsIgnoreCase("")) {
            Glide.with(getActivity())
                    .load(globalClass.image_url + "vendor_profile/" + preferences.getString("profilepic", ""))
                    .into(iv_profile_image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                ((DashBoardActivity) activity).openDrawer();
                break;
            case R.id.iv_profile_image:
                ((DashBoardActivity) activity).onScreenChangeListner("enlarge", "", "", null);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so this is set before any click can reach the
        // DashBoardActivity casts in onClick.
        this.activity = activity;
    }
}
