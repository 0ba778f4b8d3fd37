/*
 * Runs the forgot-password step: it checks a cell number, et_omanag_number and a surname, then
 * asks the server through WebServiceApi.sendOtp to send a one-time code, and on success hands the
 * cell number on to the "ChangePassword" screen. Control runs from onClick or the keyboard Done
 * action to onValidate, then onSendOtp, then the Retrofit callback, and showDialog and hideDialog
 * bracket the request through the shared progressDialogFragment field. A global-layout listener,
 * added in init and removed in onDestroyView, resets ll_signin's bottom margin as the soft
 * keyboard opens and closes. It reads editview, which onFocusChange keeps set. onAttach must run
 * before any response arrives, because the callback navigates through fragmentChanger.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;
import com.pay.pro.SignupFlow.Model.SendOtpModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener
{
    /**
     * onSendOtp reads these three fields, and onValidate checks them first.
     */
    EditText et_Cell_Num,et_omanag_number,et_sur_name;
    TextView tv_Forgot_Password;
    Button btn_restore_password;
    /**
     * Set in onAttach by casting the host activity. A host that does not implement FragmentChanger
     * makes that cast throw ClassCastException.
     */
    FragmentChanger fragmentChanger;

    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    /**
     * The last field passed to onFocusChange, whether it gained or lost focus. It is null until
     * the first focus change.
     */
    View editview;
    /**
     * Kept in a field so onDestroyView can remove this same listener instance.
     */
    ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener;
    ConstraintLayout constraint_forgot;

    TextInputLayout input_layout_Cell_Num,input_layout_Omang_Number,input_surname;
    LinearLayout ll_back, ll_signin;
    // What onGlobalLayout last applied, so it sets the params only when they change.
    int lastLayoutHeight = -1;
    /**
     * Compared by reference with editview. It starts null, which matches editview before any field
     * has changed focus.
     */
    View lastLayoutView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to container itself.
        View view = inflater.inflate(R.layout.new_fragment_forgot_password, container, false);
        // init must run first, because onClickEvents uses the views that init looks up.
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents()
    {
        tv_Forgot_Password.setOnClickListener(this);
        btn_restore_password.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        // All three fields report focus changes to onFocusChange, so editview is one of them or
        // null.
        et_Cell_Num.setOnFocusChangeListener(this);
        et_omanag_number.setOnFocusChangeListener(this);
        et_sur_name.setOnFocusChangeListener(this);
    }
    private void init(View view)
    {
        et_Cell_Num  = view.findViewById(R.id.et_Cell_Num);
        et_omanag_number  = view.findViewById(R.id.et_omanag_number);
        et_sur_name  = view.findViewById(R.id.et_sur_name);
        btn_restore_password  = view.findViewById(R.id.btn_restore_password);
        tv_Forgot_Password  = view.findViewById(R.id.tv_Forgot_Password);
        input_layout_Cell_Num = view.findViewById(R.id.input_layout_Cell_Num);
        input_layout_Omang_Number = view.findViewById(R.id.input_layout_Omang_Number);
        input_surname = view.findViewById(R.id.input_surname);
        constraint_forgot = view.findViewById(R.id.constraint_forgot);
        ll_back = view.findViewById(R.id.ll_back);
        ll_signin = view.findViewById(R.id.ll_signin);
        // Pressing Done on the surname field runs the same validation as the button. Returning
        // false leaves the event unconsumed, so the keyboard's default Done handling still runs.
        et_sur_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int action_id, KeyEvent event)
            {
                if (action_id == EditorInfo.IME_ACTION_DONE)
                {
                    onValidate();
                }

                return false;
            }
        });

        // The listener is called after every layout pass of this view tree, including the ones
        // caused by the keyboard resizing the window.
        ViewTreeObserver observer = constraint_forgot.getViewTreeObserver();
        // Adjusts the bottom margin of ll_signin when the soft keyboard covers more than 15% of the screen
        m_oLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect rect = new Rect();
                // The visible display frame excludes the area covered by the keyboard, so
                // heightDiff is the number of root-view pixels below the visible area. For
                // example, root 2000 minus rect.bottom 1200 gives 800.
                constraint_forgot.getWindowVisibleDisplayFrame(rect);
                int heightDiff = constraint_forgot.getRootView().getHeight() - rect.bottom;
                // The params below depend only on heightDiff and editview. Setting them again
                // unchanged requests another layout, which calls this listener again, without end.
                if (heightDiff == lastLayoutHeight && editview == lastLayoutView) {
                    return;
                }
                lastLayoutHeight = heightDiff;
                lastLayoutView = editview;

                // The threshold is 15% of the root height. With root 2000 it is 300, so a
                // heightDiff of 800 takes this branch, while 120 falls to the else branch.
                if (heightDiff > constraint_forgot.getRootView().getHeight() * 0.15)
                {
                    // If no field has changed focus yet, nothing is applied. The values were
                    // already recorded above, so this branch does not run again until heightDiff
                    // or editview changes.
                    if (editview != null) {
                        // All three branches build identical params. The focused field only
                        // decides whether anything is applied at all.
                        if (editview.getId() == et_Cell_Num.getId()) {
                            // RadioGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT are the
                            // constants inherited from ViewGroup.LayoutParams, so they hold the
                            // same values LinearLayout uses.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup
                                    .LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            // The bottom margin is heightDiff minus MainActivity.spacingPx. With
                            // heightDiff 800 that is 800 - MainActivity.spacingPx.
                            params.setMargins(0, 15, 0, heightDiff - MainActivity.spacingPx);
                            ll_signin.setLayoutParams(params);
                        } else if (editview.getId() == et_omanag_number.getId()) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup
                                    .LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 15, 0, heightDiff - MainActivity.spacingPx);
                            ll_signin.setLayoutParams(params);
                        }
                        else if (editview.getId() == et_sur_name.getId()) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup
                                    .LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 15, 0, heightDiff - MainActivity.spacingPx);
                            ll_signin.setLayoutParams(params);
                        }
                    }
                }
                else
                {
                    // With the keyboard closed, the same formula runs. For example, heightDiff 0
                    // gives a bottom margin of minus MainActivity.spacingPx.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup.LayoutParams
                            .MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 15, 0, heightDiff - MainActivity.spacingPx);
                    ll_signin.setLayoutParams(params);
                }
            }
        };

        // Added once for each created view. onDestroyView removes it, so a recreated view does not
        // leave the old listener on the old tree.
        observer.addOnGlobalLayoutListener(m_oLayoutListener);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Both the link and the back row pop the top entry from the activity's back stack,
            // which returns to the previous screen.
            case R.id.tv_Forgot_Password:
                getActivity().getFragmentManager().popBackStack();
                break;
            case R.id.ll_back:
                getActivity().getFragmentManager().popBackStack();
                break;
            case R.id.btn_restore_password:
                onValidate();
                break;
        }
    }

    /**
     * Static, so it can be called from either callback with any view. The text view is looked up
     * by the Material library's snackbar_text id and centered after show() has been called.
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
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // onAttach(Activity) is the Activity-based callback of the framework Fragment this class
        // extends.
        fragmentChanger = (FragmentChanger) activity;
    }
    public void onSendOtp()
    {
        // Shown before the call is queued. onResponse hides it after its try/catch, and onFailure
        // hides it directly.
        showDialog("Please Wait...");
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        // The three texts are sent as typed. Only the cell-number checks in onValidate trim the
        // text.
        Call<SendOtpModel> call = service.sendOtp(et_Cell_Num.getText().toString(), et_omanag_number.getText().toString(), et_sur_name.getText().toString());
        call.enqueue(new Callback<SendOtpModel>() {
            @Override
            public void onResponse(Call<SendOtpModel> call, Response<SendOtpModel> response)
            {
                try
                {
                    // If body() is null, this line throws NullPointerException, and the catch
                    // below shows txt_error_msg instead.
                    Log.e("signup",""+response.body().message);
                    // Code 101 means the server refused, and its message is shown. Any other code
                    // counts as success.
                    if( response.body().code == 101)
                    {
                        showAlertMessage(response.body().message);
                    }
                    else {
                        // POP_BACK_STACK_INCLUSIVE removes the "ForgotPassword" entry and
                        // everything above it, so pressing back on the next screen skips this one.
                        // The cell number is then passed to "ChangePassword".
                        getFragmentManager().popBackStack("ForgotPassword", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentChanger.onFragmentChangeListner("ChangePassword",et_Cell_Num.getText().toString());

                    }
                }
                catch (Exception e) {
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the progress dialog closes on both the success
                // path and the error path.
                hideDialog();
            }

            @Override
            public void onFailure(Call<SendOtpModel> call, Throwable t)
            {
                Log.e("signup failureDetails", ""+t);
                hideDialog();
                // Network or conversion failures show a generic message in a snackbar instead of
                // an alert.
                setSnackBar(constraint_forgot,getResources().getString(R.string.somethingwentwrong));
            }
        });
    }
    /**
     * Inflates customalertdialog, puts the message in tv_message, and makes the dialog
     * non-cancelable, so only tv_ok closes it.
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
                // The match ignores case. When the message equals update_text, OK opens the
                // appshare URL with ACTION_VIEW before it dismisses.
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
        // The transparent window background lets the custom layout supply its own look.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
    }
    /**
     * Checks the fields in order and stops at the first failure. That field gets an error and
     * focus, and the other two layouts have their errors turned off, so only one error shows at a
     * time.
     */
    public void onValidate()
    {
        if (et_Cell_Num.getText().toString().trim().equalsIgnoreCase(""))
        {
            input_layout_Cell_Num.setError(getResources().getString(R.string.txt_error_cellno));
            input_layout_Omang_Number.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            et_Cell_Num.requestFocus();
        }

        else if (!et_Cell_Num.getText().toString().trim().equalsIgnoreCase("") && et_Cell_Num.getText().toString().trim().length() < 8)
        {
            input_layout_Cell_Num.setError(getResources().getString(R.string.txt_error_validcellnum));
            input_layout_Omang_Number.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            et_Cell_Num.requestFocus();
        }

        else if (!et_Cell_Num.getText().toString().trim().substring(0,1).equalsIgnoreCase("7"))
        {
            input_layout_Cell_Num.setError(getResources().getString(R.string.txt_error_validcellnum));
            input_layout_Omang_Number.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            et_Cell_Num.requestFocus();
        }
        else if (et_omanag_number.getText().toString().equalsIgnoreCase(""))
        {
            input_layout_Omang_Number.setError(getResources().getString(R.string.txt_error_validOmangnum));
            input_layout_Cell_Num.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            et_omanag_number.requestFocus();
        }
        else if (et_sur_name.getText().toString().equalsIgnoreCase(""))
        {
            input_surname.setError(getResources().getString(R.string.txt_error_validsurname));
            input_layout_Cell_Num.setErrorEnabled(false);
            input_layout_Omang_Number.setErrorEnabled(false);
            et_sur_name.requestFocus();
        }
        else
        {
            // Every error is cleared before the network check, so a previous error does not stay
            // visible during the request.
            input_layout_Cell_Num.setErrorEnabled(false);
            input_layout_Omang_Number.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            if(checkconnectivity.isNetworkOnline(getActivity()))
            {
                onSendOtp();
            }
            else
            {
                setSnackBar(constraint_forgot,getResources().getString(R.string.noInternet));
            }
        }
    }
    /**
     * Creates a new ProgressDialogFragment on each call and replaces the field, so hideDialog
     * dismisses only the most recent one.
     */
    public void showDialog(String msg)
    {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Any exception from dismiss() is logged and swallowed, so a late callback cannot crash while
     * closing the dialog.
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
    @Override
    public void onFocusChange(View view, boolean b)
    {
        // The flag b is ignored, so losing focus also updates editview.
        editview = view;
    }

    @Override
    public void onDestroyView()
    {
        // Removed before super.onDestroyView() while constraint_forgot's observer is still
        // reachable.
        constraint_forgot.getViewTreeObserver().removeOnGlobalLayoutListener(m_oLayoutListener);
        super.onDestroyView();
    }
}
