package com.pay.pro.SignupFlow.Interface;

/**
 * Implemented by the activity hosting the signup-flow screens: switches to the screen named by
 * fragment ("Login", "SignUp", "Otp", "ForgotPassword", "PrivacyPolicy", "ChangePassword",
 * "DashBoardActivity"), handing the cell number on where the screen needs it.
 */
public interface FragmentChanger {
    void onFragmentChangeListner(String fragment, String cellnumber);
}
