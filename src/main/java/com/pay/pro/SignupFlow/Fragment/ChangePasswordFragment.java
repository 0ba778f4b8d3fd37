/*
 * Lets the user set a new password for the phone number passed in as the "cellnum" argument, then
 * moves on to the dashboard. Both fields drop spaces as they are typed. The button or the
 * keyboard's Done action runs onValidate, which reports the first failing check or else calls the
 * change-password API behind a progress dialog. A code 100 reply stores the returned token and
 * profile fields in the "logincheck" preferences. The dialog that follows then asks the host,
 * through FragmentChanger, to open the dashboard. A global layout listener lifts the button above
 * the soft keyboard.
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
import android.os.Build;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ChangePasswordFragment extends Fragment implements View.OnFocusChangeListener {
    LinearLayout ll_back;
    TextInputLayout input_layout_New_Password, input_layout_Confirm_Password;
    EditText et_New_Password, et_Confirm_Password;
    Button btn_change_password;
    ConstraintLayout constraint_forgot;
    Checkconnectivity checkconnectivity;
    /**
     * Held so that the same listener instance can be removed in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener;
    // What onGlobalLayout last applied, so it sets the params only when they change.
    int lastLayoutHeight = -1;
    View lastLayoutView;
    /**
     * The field whose focus last changed. It stays null until either password field gains or loses
     * focus, and while null the keyboard branch leaves the button alone.
     */
    View editview;
    String cellnumber;

    ProgressDialogFragment progressDialogFragment;
    FragmentChanger fragmentChanger;

    /**
     * Opened in init. The single editor is filled and committed only after a successful reply.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        init(view);
        onClickEvents();
        return view;
    }
    private void init(View view) {
        input_layout_New_Password = view.findViewById(R.id.input_layout_New_Password);
        input_layout_Confirm_Password = view.findViewById(R.id.input_layout_Confirm_Password);
        et_New_Password = view.findViewById(R.id.et_New_Password);
        et_Confirm_Password = view.findViewById(R.id.et_Confirm_Password);
        btn_change_password = view.findViewById(R.id.btn_change_password);
        constraint_forgot = view.findViewById(R.id.constraint_forgot);
        ll_back = view.findViewById(R.id.ll_back);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments cellnumber stays null, and that null is what the API call would
            // send.
            cellnumber = bundle.getString("cellnum");
        }

        et_New_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the stripped text fires this watcher again, but the second pass finds no
                // spaces, so it stops there. Typing "ab c" becomes "abc" with the cursor moved to
                // the end at 3.
                String result = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(result)) {
                    et_New_Password.setText(result);
                    et_New_Password.setSelection(result.length());
                }
            }
        });

        et_Confirm_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(result)) {
                    et_Confirm_Password.setText(result);
                    et_Confirm_Password.setSelection(result.length());
                }
            }
        });

        et_Confirm_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                // Returning false lets the editor's default handling of the action still run after
                // validation.
                return false;
            }
        });

        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        et_New_Password.setOnFocusChangeListener(this);
        et_Confirm_Password.setOnFocusChangeListener(this);

        ViewTreeObserver vto = constraint_forgot.getViewTreeObserver();
        m_oLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                constraint_forgot.getWindowVisibleDisplayFrame(r);
                int screenHeight = constraint_forgot.getRootView().getHeight();
                // The part of the root view below the visible frame is treated as keyboard. On a
                // 2000 px root with a visible bottom of 1200, this gives 800.
                int keypadHeight = screenHeight - r.bottom;
                // The params below depend only on keypadHeight and editview. Setting them again
                // unchanged requests another layout, which calls this listener again, without end.
                if (keypadHeight == lastLayoutHeight && editview == lastLayoutView) {
                    return;
                }
                lastLayoutHeight = keypadHeight;
                lastLayoutView = editview;

                // With a 2000 px root the threshold is 300. The 800 above counts as a keyboard and
                // becomes the button's bottom margin, while a 50 px gap resets the margin to 0.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    if (editview != null) {
                        if (editview.getId() == et_New_Password.getId()) {
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Margins are in pixels. Both focused-field branches set the same
                            // params, so which field has focus only matters in that editview must
                            // be non-null.
                            param.setMargins(0, 15, 0, keypadHeight);
                            btn_change_password.setLayoutParams(param);

                        } else if (editview.getId() == et_Confirm_Password.getId()) {
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            param.setMargins(0, 15, 0, keypadHeight);
                            btn_change_password.setLayoutParams(param);

                        }
                    }
                } else {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 15, 0, 0);
                    btn_change_password.setLayoutParams(param);
                }
            }
        };

        vto.addOnGlobalLayoutListener(m_oLayoutListener);
    }
    private void onClickEvents() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this screen off the host's back stack, which returns to the screen that
                // pushed it.
                getActivity().getFragmentManager().popBackStack();
            }
        });

        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onValidate();
            }
        });
    }
    private void onValidate() {
        // The checks run in order and only the first failure is shown; each failure also clears
        // the other field's error. Lengths and the match check use trimmed text, so "abc12" fails
        // the six-character rule.
        if (et_New_Password.getText().toString().trim().length()==0) {
            input_layout_New_Password.setError(getResources().getString(R.string.txt_error_enter_newpass));
            input_layout_Confirm_Password.setErrorEnabled(false);
        }
        else if (et_New_Password.getText().toString().trim().length() <6) {
            input_layout_New_Password.setError(getResources().getString(R.string.txt_error_validpass));
            input_layout_Confirm_Password.setErrorEnabled(false);
        }
        else if (et_Confirm_Password.getText().toString().trim().length()==0) {
            input_layout_New_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setError(getResources().getString(R.string.txt_error_enter_confirm_pass));
        }
        else if ((!et_Confirm_Password.getText().toString().trim().equals(et_New_Password.getText().toString().trim()))) {
            input_layout_New_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setError(getResources().getString(R.string.txt_error_matchesconfirmpassword));
        }
        else if (!(Checkconnectivity.isNetworkOnline(getActivity()))) {
            setSnackBar(constraint_forgot, getResources().getString(R.string.noInternet));
            input_layout_New_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setErrorEnabled(false);
        } else {
            showDialog("Please Wait...");
            onChangePasswordApi();
            input_layout_New_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setErrorEnabled(false);
        }
    }
    public void onChangePasswordApi() {
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        // Sends the trimmed new password, the same value that passed validation.
        Call<SignUpModel> call = service.changePassword(cellnumber, et_New_Password.getText().toString().trim());
        call.enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                // Any exception while reading the reply, such as a null body or missing data, ends
                // in the generic error message. hideDialog then runs on every path.
                try {
                    Log.e("changepassword", "" + response.body().message);
                    // Code 100 is the only success path. Code 101 and any other code just show the
                    // server's message.
                    if (response.body().code == 101) {
                        showAlertMessage(response.body().message);
                    } else if (response.body().code == 100) {
                        editor.putString("check_api_token", response.body().data.api_token);
                        editor.putString("firstname", response.body().data.first_name);
                        editor.putString("lastname", response.body().data.last_name);
                        editor.putString("profilepic", response.body().data.v_profile_img);
                        editor.putString("Usertype", response.body().data.user_type);
                        editor.putString("Vendor_number", cellnumber);
                        // commit writes synchronously, so the token is stored before the dialog
                        // that leads on to the dashboard appears.
                        editor.commit();
                        showAlertMessageProceedFurther(response.body().message);
                    } else {
                        showAlertMessage(response.body().message);
                    }
                } catch (Exception e) {
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                setSnackBar(constraint_forgot, getResources().getString(R.string.somethingwentwrong));

            }
        });
    }
    /**
     * Shows a server or error message in the customalertdialog layout. It cannot be cancelled, so
     * the user must tap OK.
     */
    public void showAlertMessage(String message) {
        final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View view = factory.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(view);
        final android.app.AlertDialog dialog = dialogBuilder.create();

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);

        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message equal to the update_text string turns OK into a link that opens the
                // appshare address with ACTION_VIEW.
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shown only after a successful change. OK requests the "DashBoardActivity" screen, which
     * starts the dashboard and finishes the host activity.
     */
    public void showAlertMessageProceedFurther(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View view = factory.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(view);
        final android.app.AlertDialog dialog = dialogBuilder.create();

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);

        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentChanger.onFragmentChangeListner("DashBoardActivity", null);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * The field keeps only the most recent loader, which is the one hideDialog dismisses. The
     * loader is made non-cancellable so Back cannot close it mid-request.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * hide loader
     */
    public void hideDialog() {
        // Dismissal can throw, for example after the host state is saved. That exception is logged
        // and swallowed so the response handling still finishes.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception ex) {
            Log.e("Error", "" + ex);
        }
    }
    /**
     * Static, so it needs only a view to anchor to. The text is centred through the Material
     * snackbar_text view after the bar is shown.
     */
    public static void setSnackBar(final View contextView, String text) {
        // Create snackbar
        final Snackbar snackbar = Snackbar.make(contextView, text, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The host must implement FragmentChanger; any other activity fails this cast when the
        // fragment is attached.
        fragmentChanger = (FragmentChanger)activity;
    }

    @Override
    public void onDestroyView() {
        // Removed while the view is still attached, from the window's observer it was added to.
        // removeGlobalOnLayoutListener is the pre-API-16 name of the same removal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            constraint_forgot.getViewTreeObserver().removeGlobalOnLayoutListener(m_oLayoutListener);
        } else {
            constraint_forgot.getViewTreeObserver().removeOnGlobalLayoutListener(m_oLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Records the view on both gaining and losing focus. When focus moves between fields, the
        // gaining field is set last and wins.
        editview = v;
    }
}
