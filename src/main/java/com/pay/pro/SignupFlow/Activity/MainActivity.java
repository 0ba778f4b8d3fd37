/*
 * Hosts the sign-up flow, swapping fragments in the fl_view container by name through the
 * FragmentChanger callback that the fragments call. Names are matched ignoring case. Every screen
 * except Login replaces the current one and is pushed onto the back stack under its own name, so
 * Back returns to the previous screen and clearBackStackInclusive can drop a run of screens at
 * once. Otp and ChangePassword receive the phone number as the "cellnum" argument, and
 * "DashBoardActivity" leaves the flow by starting that activity and finishing this one.
 */
package com.pay.pro.SignupFlow.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Fragment.ChangePasswordFragment;
import com.pay.pro.SignupFlow.Fragment.ForgotFragment;
import com.pay.pro.SignupFlow.Fragment.LoginFragment;
import com.pay.pro.SignupFlow.Fragment.OtpFragment;
import com.pay.pro.SignupFlow.Fragment.PrivacyPolicyFragment;
import com.pay.pro.SignupFlow.Fragment.SignupFragment;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;

public class MainActivity extends FragmentActivity implements FragmentChanger {
    public FrameLayout fl_view;
    /**
     * Static so other classes can read it without an instance. It holds 0 until init of some
     * MainActivity has run.
     */
    public static int spacingPx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    private void init() {
        fl_view = findViewById(R.id.fl_view);
        // Login is added without a back-stack entry, so Back from it leaves the activity. A
        // recreated activity keeps the screen it restored.
        if (getFragmentManager().findFragmentById(R.id.fl_view) == null) {
            onFragmentChangeListner("Login", null);
        }
        final Resources r = this.getResources();
        // The spacesizes integer is taken as dp and converted with the display density. For
        // example, a value of 8 at density 2.0 gives 16 px, and the cast truncates any fraction.
        spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.spacesizes), r.getDisplayMetrics());
    }

    @Override
    public void onFragmentChangeListner(String fragment, String cellnumber) {
        // The transaction is begun before the name is checked. An unmatched name, or the
        // DashBoardActivity branch, leaves it uncommitted, so the current screen stays as it is.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragment.equalsIgnoreCase("Login")) {
            LoginFragment loginFragment = new LoginFragment();
            ft.replace(R.id.fl_view, loginFragment, loginFragment.toString());
            ft.commit();
        } else if (fragment.equalsIgnoreCase("SignUp")) {
            SignupFragment signupFragment = new SignupFragment();
            ft.replace(R.id.fl_view, signupFragment, signupFragment.toString());
            ft.addToBackStack("SignUp");
            ft.commit();
        } else if (fragment.equalsIgnoreCase("Otp")) {
            OtpFragment otpFragment = new OtpFragment();
            ft.replace(R.id.fl_view, otpFragment, otpFragment.toString());
            Bundle bundle = new Bundle();
            // The number goes in as an argument rather than a field, so the fragment can read it
            // again after being recreated.
            bundle.putString("cellnum", cellnumber);
            otpFragment.setArguments(bundle);
            ft.addToBackStack("Otp");
            ft.commit();
        } else if (fragment.equalsIgnoreCase("ForgotPassword")) {
            ForgotFragment forgotFragment = new ForgotFragment();
            ft.replace(R.id.fl_view, forgotFragment, forgotFragment.toString());
            ft.addToBackStack("ForgotPassword");
            ft.commit();
        } else if (fragment.equalsIgnoreCase("DashBoardActivity")) {
            Intent intent = new Intent(MainActivity.this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        } else if (fragment.equalsIgnoreCase("PrivacyPolicy")) {
            PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
            ft.replace(R.id.fl_view, privacyPolicyFragment, privacyPolicyFragment.toString());
            ft.addToBackStack("PrivacyPolicy");
            ft.commit();
        }
        else if (fragment.equalsIgnoreCase("ChangePassword")) {
            ChangePasswordFragment changepasswordFragment = new ChangePasswordFragment();
            ft.replace(R.id.fl_view,changepasswordFragment, changepasswordFragment.toString());
            Bundle bundle = new Bundle();
            bundle.putString("cellnum", cellnumber);
            changepasswordFragment.setArguments(bundle);
            ft.addToBackStack("ChangePassword");
            ft.commit();
        }
    }

    // Pops the back stack up to and including the entry with the given name.
    public void clearBackStackInclusive(String tag) {
        getFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    @Override
    public void onBackPressed() {
        // Defers to the default back handling, so the back stack built above decides which screen
        // Back returns to.
        super.onBackPressed();
    }
}
