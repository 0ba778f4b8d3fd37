/*
 * Runs the login screen: it checks that the cell number and password are not empty, then calls
 * WebServiceApi.loginUser. On success it stores the returned token and profile fields in the
 * "logincheck" SharedPreferences and asks the host, through FragmentChanger, for
 * "DashBoardActivity". tv_signup and tv_Forgot_Password route to "SignUp" and "ForgotPassword" the
 * same way. A global-layout listener, added in init and removed in onDestroyView, resets
 * ll_signup's margins as the keyboard shows or hides, and it uses editview, which onFocusChange
 * updates. A text watcher strips spaces from the password as it is typed.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;
import com.pay.pro.SignupFlow.Model.SignUpModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener
{
    EditText et_Cell_Num,et_Password;
    Button btn_Login;
    TextView tv_signup,tv_Forgot_Password;
    FragmentChanger fragmentChanger;
    /**
     * Opened in init. The editor is created once and reused, and values are written only on a
     * successful login.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    /**
     * The last field passed to onFocusChange, whether it gained or lost focus. It stays null until
     * a field's focus changes.
     */
    View editview;
    ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener;
    ConstraintLayout constraintlayout;
    TextInputLayout input_layout_Password,input_layout_Cell_Num;
    LinearLayout ll_signup;
    // What onGlobalLayout last applied, so it sets the params only when they change.
    int lastLayoutHeight = -1;
    /**
     * Paired with lastLayoutHeight. It is compared by reference with editview.
     */
    View lastLayoutView;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // onClickEvents depends on the views that init looks up, so init must run first.
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents()
    {
        tv_signup.setOnClickListener(this);
        tv_Forgot_Password.setOnClickListener(this);
        btn_Login.setOnClickListener(this);
        et_Cell_Num.setOnFocusChangeListener(this);
        et_Password.setOnFocusChangeListener(this);
    }

    private void init(View view) {
        et_Cell_Num = view.findViewById(R.id.et_Cell_Num);
        et_Password = view.findViewById(R.id.et_Password);
        btn_Login = view.findViewById(R.id.btn_Login);
        tv_Forgot_Password = view.findViewById(R.id.tv_Forgot_Password);
        tv_signup = view.findViewById(R.id.tv_signup);
        constraintlayout = view.findViewById(R.id.constraintlayout);
        input_layout_Password = view.findViewById(R.id.input_layout_Password);
        input_layout_Cell_Num = view.findViewById(R.id.input_layout_Cell_Num);
        ll_signup = view.findViewById(R.id.ll_signup);
        // "logincheck" is opened in private mode, so only this app reads these values.
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Done on the password field submits the form the same way btn_Login does. Returning false
        // keeps the keyboard's default handling.
        et_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int action_id, KeyEvent event) {
                if (action_id == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                return false;
            }
        });

        ViewTreeObserver observer = constraintlayout.getViewTreeObserver();
        // Moves ll_signup down when the soft keyboard covers more than 15% of the screen
        m_oLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect rect = new Rect();
                constraintlayout.getWindowVisibleDisplayFrame(rect);
                // This is the height of the root view below the visible frame. For example, root
                // 2000 minus rect.bottom 1200 gives 800.
                int heightDiff = constraintlayout.getRootView().getHeight() - rect.bottom;
                // The params below depend only on heightDiff and editview. Setting them again
                // unchanged requests another layout, which calls this listener again, without end.
                if (heightDiff == lastLayoutHeight && editview == lastLayoutView) {
                    return;
                }
                lastLayoutHeight = heightDiff;
                lastLayoutView = editview;

                // With root 2000, the threshold is 300, so a heightDiff of 800 counts as the
                // keyboard being open.
                if (heightDiff > constraintlayout.getRootView().getHeight() * 0.15)
                {
                    // Before any field has changed focus, nothing is applied. The recorded values
                    // stop a retry until heightDiff or editview changes.
                    if (editview != null)
                    {
                        if (editview.getId() == et_Cell_Num.getId())
                        {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                                    .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                            // The top margin is twice heightDiff, so heightDiff 800 gives a top
                            // margin of 1600 px. Both field branches set the same params.
                            params.setMargins(0, heightDiff*2, 0, 0);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            ll_signup.setLayoutParams(params);

                        }
                        else if (editview.getId() == et_Password.getId())
                        {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                                    .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                            params.setMargins(0, heightDiff*2, 0, 0);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            ll_signup.setLayoutParams(params);
                        }
                    }
                }
                else
                {
                    // With the keyboard closed, this restores a 15 px top margin. The horizontal
                    // centering and bottom alignment match the keyboard branch.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                            .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 15, 0, 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ll_signup.setLayoutParams(params);
                }
            }
        };

        observer.addOnGlobalLayoutListener(m_oLayoutListener);
        et_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every space. For example, "ab c" becomes "abc", and the cursor moves to
                // position 3. setText calls this watcher again, but the text then already has no
                // spaces, so the if is false and the loop ends.
                String string = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(string)) {
                            et_Password.setText(string);
                            et_Password.setSelection(string.length());
                        }
            }
        });
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_signup:
                // Neither navigation passes data, so the second argument is null.
                fragmentChanger.onFragmentChangeListner("SignUp",null);
                break;

            case R.id.btn_Login:
                onValidate();
                break;

            case R.id.tv_Forgot_Password:
                fragmentChanger.onFragmentChangeListner("ForgotPassword",null);
                break;
        }
    }

    /**
     * This checks only for exactly empty text, without trimming. Unlike the forgot flow, it does
     * not check the cell number's length or first digit.
     */
    private void onValidate()
    {
        if (et_Cell_Num.getText().toString().equalsIgnoreCase(""))
        {
            input_layout_Cell_Num.setError(getResources().getString(R.string.txt_error_cellno));
            input_layout_Password.setErrorEnabled(false);
        }
        else if (et_Password.getText().toString().equalsIgnoreCase(""))
        {
            input_layout_Password.setError(getResources().getString(R.string.txt_error_password));
            input_layout_Cell_Num.setErrorEnabled(false);
        }
        else
        {
            if(checkconnectivity.isNetworkOnline(getActivity()))
            {
                // The dialog is shown before the call is queued. The call is asynchronous, so
                // clearing the errors afterwards happens before any response arrives.
                showDialog("Please Wait...");
                onLoginApiCall();
                input_layout_Cell_Num.setErrorEnabled(false);
                input_layout_Password.setErrorEnabled(false);
            }
            else
            {
                setSnackBar(constraintlayout,getResources().getString(R.string.noInternet));
                input_layout_Cell_Num.setErrorEnabled(false);
                input_layout_Password.setErrorEnabled(false);
            }
        }
    }
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        fragmentChanger = (FragmentChanger) activity;
    }
    public void onLoginApiCall()
    {
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<SignUpModel> call = service.loginUser(et_Cell_Num.getText().toString(),et_Password.getText().toString());
        call.enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response)
            {
                // The dialog closes first, so it is gone before either the alert or the navigation
                // happens.
                hideDialog();
                try
                {
                    // A null body() throws here and ends in the catch, which shows txt_error_msg.
                    Log.e("signup",""+response.body().data);
                    // Code 101 means the server rejected the login, and its message is shown. Any
                    // other code counts as success.
                    if( response.body().code == 101)
                    {
                        showAlertMessage(response.body().message);
                    }
                    else {
                        editor.putString("check_api_token",response.body().data.api_token);
                        editor.putString("firstname", response.body().data.first_name);
                        editor.putString("lastname", response.body().data.last_name);
                        editor.putString("profilepic", response.body().data.v_profile_img);
                        editor.putString("Usertype",response.body().data.user_type);
                        // The vendor number is taken from the cell-number field rather than from
                        // the response.
                        editor.putString("Vendor_number",et_Cell_Num.getText().toString());
                        Log.e("Vendor_id",et_Cell_Num.getText().toString());
                        // commit() writes to disk before it returns, so the stored values are in
                        // place before the dashboard opens.
                        editor.commit();
                        fragmentChanger.onFragmentChangeListner("DashBoardActivity",null);
                    }
                }
                catch (Exception e) {
                    Log.e("Error",e.getMessage());
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));

                }
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t)
            {
                hideDialog();
                Log.e("signup failureDetails", ""+t);
                hideDialog();
                // Connectivity is checked again, which picks between the no-internet message and
                // the generic failure message.
                if(checkconnectivity.isNetworkOnline(getActivity()))
                {
                    setSnackBar(constraintlayout,getResources().getString(R.string.somethingwentwrong));
                }
                else {
                    setSnackBar(constraintlayout,getResources().getString(R.string.noInternet));
                }
            }
        });
    }
    /**
     * The dialog is non-cancelable, so only tv_ok closes it. When the message matches update_text
     * (ignoring case), OK also opens the appshare URL.
     */
    public void showAlertMessage(final String message)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(convertView);
        final AlertDialog alert = dialogBuilder.create();
        TextView tv_ok = convertView.findViewById(R.id.tv_ok);

        TextView alertText = convertView.findViewById(R.id.tv_message);
        alertText.setText(message);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    String url = getResources().getString(R.string.appshare);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    alert.dismiss();
                } else {
                    alert.dismiss();
                }

            }
        });
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
    }
    /**
     * Each call replaces progressDialogFragment, so hideDialog dismisses only the most recent
     * dialog.
     */
    public void showDialog(String msg)
    {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Exceptions from dismiss() are logged rather than thrown, so a callback that hides the dialog
     * more than once does not crash.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error",""+e);
        }
    }
    /**
     * Static helper that shows a short snackbar on the given view and centers its text through the
     * Material snackbar_text id.
     */
    public static void setSnackBar(View coordinatorLayout, String msg)
    {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View view = snackbar.getView();
        TextView txtv = view.findViewById(R.id.snackbar_text);
        txtv.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    @Override
    public void onFocusChange(View view, boolean b)
    {
        // Set on both focus gain and focus loss, because the flag is ignored.
        editview = view;
    }

    @Override
    public void onDestroyView()
    {
        // Removes the listener added in init before the view is torn down, so a recreated view
        // does not keep the old listener.
        constraintlayout.getViewTreeObserver().removeOnGlobalLayoutListener(m_oLayoutListener);
        super.onDestroyView();
    }
}
