/*
 * Collects signup details from nine text fields, checks them in a fixed order, and sends them
 * through a Retrofit call that registers the user. init finds the views, strips spaces from every
 * field as the user types, and adds a global layout listener that raises the signup button above
 * the soft keyboard by changing its bottom margin according to the field whose focus last changed.
 * onValidate runs from the signup button or the email field's Done action; it shows an error on
 * the first failing field, turns off errors on the other layouts, and only when every check passes
 * opens a non-cancelable progress dialog and calls onSignUpApiCall. On success the response's
 * token, names and user type, plus the entered cell number, are saved to shared preferences and
 * the host activity, cast to FragmentChanger in onAttach, switches to the dashboard; otherwise an
 * alert dialog or snackbar reports the problem.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;
import com.pay.pro.SignupFlow.Model.SignUpModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//OPERATION- Signup Class

public class SignupFragment extends Fragment implements View.OnClickListener,View.OnFocusChangeListener
{
    /**
     * The nine input fields read by onValidate and onSignUpApiCall. Each gets a space-stripping
     * TextWatcher and this fragment as its focus listener in init.
     */
    public EditText et_First_Name,et_Last_Name,et_Passport_No,et_Cell_No,et_Plot_No,et_Town,et_Create_Password,et_Confirm_Password,et_Email_Id;
    /**
     * Wrappers that display the validation errors for the matching fields; onValidate sets an
     * error on one and disables errors on the others.
     */
    public TextInputLayout input_layout_First_Name,input_layout_Last_Name,input_layout_Passport_No,input_layout_Cell_No,input_layout_Email_Id,
            input_layout_Plot_No,input_layout_Town,input_layout_Create_Password,input_layout_Confirm_Password;
    public  Button btn_Signup;
    /**
     * The view whose focus last changed, written by onFocusChange and read by the layout listener
     * to pick the button margin. It stays null until a focus change happens after the focus
     * listeners are attached.
     */
    View editview;
    public LinearLayout ll_back,ll_privacypolicy;
    ConstraintLayout constraint_signup;
    ProgressDialogFragment progressDialogFragment;
    /**
     * Set in onAttach from the host activity; used to open the privacy policy and the dashboard.
     */
    FragmentChanger fragmentChanger;
    public SignUpModel signUpModel;
    ScrollView scrollView;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener;
    // What onGlobalLayout last applied, so it sets the params only when they change.
    int lastLayoutHeight = -1;
    /**
     * Paired with lastLayoutHeight; holds the editview value used by the last params change.
     */
    View lastLayoutView;
    int count=1;
    SharedPreferences preferences;
    /**
     * Asked before the API call and again in onFailure to choose between the no-internet and
     * generic messages.
     */
    Checkconnectivity checkconnectivity;
    /**
     * Created once in init and reused for the session writes in onSignUpApiCall's success path.
     */
    SharedPreferences.Editor editor;
    String emailPattern ="[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+";



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // init must run before onClickEvents, because onClickEvents uses the button and layouts
        // that init looks up.
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents()
    {
        btn_Signup.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_privacypolicy.setOnClickListener(this);
    }

    private void init(View view)
    {
        et_First_Name = view.findViewById(R.id.et_First_Name);
        et_Last_Name = view.findViewById(R.id.et_Last_Name);
        et_Passport_No = view.findViewById(R.id.et_Passport_No);
        et_Cell_No = view.findViewById(R.id.et_Cell_No);
        et_Plot_No = view.findViewById(R.id.et_Plot_No);
        et_Town = view.findViewById(R.id.et_Town);
        et_Create_Password = view.findViewById(R.id.et_Create_Password);
        et_Confirm_Password = view.findViewById(R.id.et_Confirm_Password);
        et_Email_Id=view.findViewById(R.id.et_Email_Id);

        input_layout_First_Name = view.findViewById(R.id.input_layout_First_Name);
        input_layout_Last_Name = view.findViewById(R.id.input_layout_Last_Name);
        input_layout_Passport_No=view.findViewById(R.id.input_layout_Passport_No);
        input_layout_Cell_No=view.findViewById(R.id.input_layout_Cell_No);
        input_layout_Plot_No=view.findViewById(R.id.input_layout_Plot_No);
        input_layout_Town=view.findViewById(R.id.input_layout_Town);
        input_layout_Create_Password=view.findViewById(R.id.input_layout_Create_Password);
        input_layout_Confirm_Password=view.findViewById(R.id.input_layout_Confirm_Password);
        input_layout_Email_Id=view.findViewById(R.id.input_layout_Email_Id);
        constraint_signup = view.findViewById(R.id.constraint_signup);
        scrollView = view.findViewById(R.id.scrollView);
        btn_Signup= view.findViewById(R.id.btn_Signup);
        ll_back= view.findViewById(R.id.ll_back);
        ll_privacypolicy= view.findViewById(R.id.ll_privacypolicy);
        // The session values written after signup go into this "logincheck" file.
        preferences =getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();



        // Pressing Done on the email field, the last field, runs the same validation as the signup
        // button.
        et_Email_Id.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default Done
                // handling still runs after onValidate.
                return false;
            }
        });
        // Focus is requested before the focus listeners below are attached, so this focus does not
        // set editview.
        et_First_Name.requestFocus();


        // All nine fields share onFocusChange, which records the field for the keyboard layout
        // listener.
        et_First_Name.setOnFocusChangeListener(this);
        et_Last_Name.setOnFocusChangeListener(this);
        et_Passport_No.setOnFocusChangeListener(this);
        et_Cell_No.setOnFocusChangeListener(this);
        et_Plot_No.setOnFocusChangeListener(this);
        et_Town.setOnFocusChangeListener(this);
        et_Create_Password.setOnFocusChangeListener(this);
        et_Confirm_Password.setOnFocusChangeListener(this);
        et_Email_Id.setOnFocusChangeListener(this);

        //keybaord show and hide


        ViewTreeObserver viewTreeObserver = constraint_signup.getViewTreeObserver();

        //this function call when keyboard open or close
        m_oLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                // The visible frame excludes the area covered by the soft keyboard, so its bottom
                // edge rises when the keyboard opens.
                constraint_signup.getWindowVisibleDisplayFrame(r);
                int screenHeight = constraint_signup.getRootView().getHeight();

                // Root height minus the visible bottom is the covered height: a 2000 pixel root
                // with a visible bottom of 1200 gives 800.
                int keypadHeight = screenHeight - r.bottom;
                // The params below depend only on keypadHeight and editview. Setting them again
                // unchanged requests another layout, which calls this listener again, without end.
                if (keypadHeight == lastLayoutHeight && editview == lastLayoutView) {
                    return;
                }
                lastLayoutHeight = keypadHeight;
                lastLayoutView = editview;
                Log.e("keypadHeight", keypadHeight+"  "+screenHeight+" "+constraint_signup.getRootView().getWidth());

                // The keyboard counts as open when it covers more than 15 percent of the root
                // height; with a 2000 pixel root, 800 passes the 300 threshold, while a small gap
                // like 100 from a navigation bar falls into the closed branch.
                if (keypadHeight > screenHeight * 0.15)
                {
                    // With the keyboard open but no recorded field, or a focused view that is none
                    // of the nine fields, no branch runs and the button keeps its current params.
                    if(editview!=null)
                    {
                        if (editview != null && editview.getId() == et_First_Name.getId())
                        {
                            // Each branch builds fresh LinearLayout params, so the button's parent
                            // is expected to be a LinearLayout; the top margin stays 15 in every
                            // case.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The bottom margin is the keyboard height minus MainActivity.spacingPx. With
                            // keypadHeight 800 and spacingPx 100, the margin is 700.
                            params.setMargins(0, 15, 0, keypadHeight-MainActivity.spacingPx);
                            btn_Signup.setLayoutParams(params);
                        }
                        else if(editview!=null && editview.getId()==et_Last_Name.getId())
                        {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The last name field uses the same plain spacingPx offset as the
                            // first name field.
                            params.setMargins(0, 15, 0, keypadHeight-MainActivity.spacingPx);
                            btn_Signup.setLayoutParams(params);
                        }
                        else if(editview!=null && editview.getId()==et_Passport_No.getId())
                        {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // This group of fields subtracts 1.2 times spacingPx, truncated to an int.
                            // With keypadHeight 800 and spacingPx 100, the margin is 800 - 120 = 680.
                            params.setMargins(0, 15, 0, keypadHeight-(int)(MainActivity.spacingPx*1.2));
                            btn_Signup.setLayoutParams(params);
                        }
                        else if(editview!=null && editview.getId()==et_Cell_No.getId())
                        {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The cell number field uses the 1.2 times offset, like the passport
                            // field above.
                            params.setMargins(0, 15, 0, keypadHeight-(int)(MainActivity.spacingPx*1.2));
                            btn_Signup.setLayoutParams(params);
                        }
                        else if(editview!=null && editview.getId()==et_Plot_No.getId())
                        {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The plot number field uses the 1.2 times offset.
                            params.setMargins(0, 15, 0, keypadHeight-(int)(MainActivity.spacingPx*1.2));
                            btn_Signup.setLayoutParams(params);
                        }
                        else if(editview!=null &&editview.getId()==et_Town.getId())
                        {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The town field uses the 1.2 times offset.
                            params.setMargins(0, 15, 0, keypadHeight-(int)(MainActivity.spacingPx*1.2));
                            btn_Signup.setLayoutParams(params);
                        }
                        else if(editview!=null && editview.getId()==et_Create_Password.getId())
                        {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The create password field uses the 1.2 times offset.
                            params.setMargins(0, 15, 0, keypadHeight-(int)(MainActivity.spacingPx*1.2));
                            btn_Signup.setLayoutParams(params);                            }
                        else if(editview!=null && editview.getId()==et_Confirm_Password.getId())
                        {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The confirm password field uses the 1.2 times offset.
                            params.setMargins(0, 15, 0, keypadHeight-(int)(MainActivity.spacingPx*1.2));
                            btn_Signup.setLayoutParams(params);}
                        else if(editview!=null && editview.getId()==et_Email_Id.getId())
                        {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The email field goes back to the plain spacingPx offset, as do the
                            // first and last name fields.
                            params.setMargins(0, 15, 0, keypadHeight-MainActivity.spacingPx);
                            btn_Signup.setLayoutParams(params);
                        }
                    }
                } else {
                    // keyboard is closed
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // With the keyboard closed the bottom margin returns to 0, so the button sits
                    // right under the fields again.
                    params.setMargins(0, 15, 0, 0);
                    btn_Signup.setLayoutParams(params);
                }
            }
        };
        // This listener runs on every global layout pass of the tree, not only when the keyboard
        // opens or closes. It stays registered until onDestroyView removes it.
        viewTreeObserver.addOnGlobalLayoutListener(m_oLayoutListener);


        // Each field gets its own watcher of the same shape, which removes every space as soon as
        // it is typed or pasted.
        et_First_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Only the space character is removed; tabs and other whitespace stay. "Jo hn"
                // becomes "John".
                String result = editable.toString().replaceAll(" ", "");
                // setText below fires this watcher again, but the second pass finds no spaces and
                // stops here, so the edit does not loop.
                if (!editable.toString().equals(result)) {
                    et_First_Name.setText(result);
                    // setText resets the cursor, so it is put at the end of the cleaned text; for
                    // "John" that is position 4.
                    et_First_Name.setSelection(result.length());
                }

            }
        });
        // Same space removal as the first name watcher, for the last name field.
        et_Last_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result)) {
                    et_Last_Name.setText(result);
                    et_Last_Name.setSelection(result.length());
                }
            }
        });
        // Same space removal for the email field, so the email pattern never sees spaces.
        et_Email_Id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result)) {
                    et_Email_Id.setText(result);
                    et_Email_Id.setSelection(result.length());
                }
            }
        });
        // Same space removal for the town field, so a town name cannot contain spaces.
        et_Town.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result)) {
                    et_Town.setText(result);
                    et_Town.setSelection(result.length());
                }
            }
        });
        // Same space removal for the plot number field.
        et_Plot_No.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result))
                {
                    et_Plot_No.setText(result);
                    et_Plot_No.setSelection(result.length());
                }
            }
        });
        // Same space removal for the passport field.
        et_Passport_No.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result)) {
                    et_Passport_No.setText(result);
                    et_Passport_No.setSelection(result.length());
                }
            }
        });
        // Same space removal for the create password field, so a password cannot contain spaces.
        et_Create_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result)) {
                    et_Create_Password.setText(result);
                    et_Create_Password.setSelection(result.length());
                }
            }
        });
        // Same space removal for the confirm password field, which keeps both password fields
        // comparable.
        et_Confirm_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                String result = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(result)) {
                    et_Confirm_Password.setText(result);
                    et_Confirm_Password.setSelection(result.length());
                }
            }
        });

    }

    /**
     * Checks fields in this order: first name, last name, cell number (non-empty, at least 8
     * characters, starting with 7), plot number, town, password length, password match, then email
     * format when an email is given. Only the first failing check acts; the passport field is not
     * checked here.
     */
    public void onValidate()
    {
        // Comparing the trimmed text with "" ignoring case is just an emptiness test.
        if(et_First_Name.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_First_Name.setError(getResources().getString(R.string.txt_error_firstname));
            // Disabling the other layouts' errors clears messages left by an earlier attempt, so
            // the error shows on the field being reported.
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            // Scrolls first so the field is visible, then focuses it, which also updates editview
            // through onFocusChange.
            onScrollTo(et_First_Name);
            et_First_Name.requestFocus();
        }
        else  if(et_Last_Name.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_Last_Name.setError(getResources().getString(R.string.txt_error_lastname));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Last_Name);
            et_Last_Name.requestFocus();
        }
        else  if(et_Cell_No.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_Cell_No.setError(getResources().getString(R.string.txt_error_cellno));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        }
        else  if(et_Cell_No.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_Cell_No.setError(getResources().getString(R.string.txt_error_cellno));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        }
        else  if(!et_Cell_No.getText().toString().trim().equalsIgnoreCase("") && et_Cell_No.getText().toString().trim().length()<8){
            input_layout_Cell_No.setError(getResources().getString(R.string.txt_error_validcellnum));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        }
        else if(!et_Cell_No.getText().toString().trim().substring(0,1).equalsIgnoreCase("7")) {
            Log.e("cell_no",et_Cell_No.getText().toString().trim().substring(0,1));
            input_layout_Cell_No.setError(getResources().getString(R.string.txt_error_validcellnum));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();

        }
        else  if(et_Plot_No.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_Plot_No.setError(getResources().getString(R.string.txt_error_plotno));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            // Unlike the other branches, this one only requests focus and does not call
            // onScrollTo.
            et_Plot_No.requestFocus();
        }
        else  if(et_Town.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_Town.setError(getResources().getString(R.string.txt_error_town));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Town);
            et_Town.requestFocus();
        }
        else if(!isValid(et_Create_Password.getText().toString().trim())){
            input_layout_Create_Password.setError(getResources().getString(R.string.txt_error_validpass));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Create_Password);
            et_Create_Password.requestFocus();
        }
        else if(!isPasswordmatches(et_Create_Password.getText().toString().trim(),et_Confirm_Password.getText().toString().trim()))
        {
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Email_Id.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Confirm_Password);
            et_Confirm_Password.requestFocus();
        }
        else if(et_Email_Id.getText().toString().trim().length()!=0 && !et_Email_Id.getText().toString().trim().matches(emailPattern)) {
            input_layout_Email_Id.setError(getResources().getString(R.string.txt_error_validemailid));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Email_Id);
            et_Email_Id.requestFocus();
        }
        else {
            // All checks passed. Without a network only a snackbar is shown and no call is made.
            if(checkconnectivity.isNetworkOnline(getActivity()))
            {
                // The dialog is shown before the call so it is already up when the asynchronous
                // callback later calls hideDialog.
                showDialog("Please Wait...");
                onSignUpApiCall();
            }
            else {
                setSnackBar(constraint_signup, getResources().getString(R.string.noInternet));
            }
        }

    }


    @Override
    public void onClick(View view)
    {
        // Dispatches the three views registered in onClickEvents.
        switch (view.getId())
        {
            case R.id.btn_Signup:
                onValidate();
                break;
            case R.id.ll_back:
                // Pops the host activity's fragment back stack, returning to the previous screen.
                getActivity().getFragmentManager().popBackStack();
                break;
            case R.id.ll_privacypolicy:
                // The host, through FragmentChanger, decides what "PrivacyPolicy" opens; no data
                // is passed.
                fragmentChanger.onFragmentChangeListner("PrivacyPolicy",null);
                break;
        }
    }

    /**
     * Scrolls to the field's place within the scroll view, 120 pixels above its top.
     */
    private void onScrollTo(EditText editText)
    {
        Rect rect = new Rect();
        editText.getDrawingRect(rect);
        // Converts the field's rectangle from its own coordinates into the scroll view's
        // coordinates, so nested layouts between them are accounted for.
        scrollView.offsetDescendantRectToMyCoords(editText, rect);
        int editxcor=rect.left;
        int edityCor = rect.top;
        // A field whose top is 900 in scroll coordinates scrolls the view to 780. The horizontal
        // value is the field's left edge.
        scrollView.scrollTo(editxcor, edityCor-120);


    }

    /**
     * Returns false and sets the mismatch error on the confirm layout when the texts differ. Only
     * createpass is trimmed here; the caller trims both. "abc123" against "abc124" fails.
     */
    public boolean isPasswordmatches(String createpass,String confirmpass)
    {
        boolean result=true;
        if (!createpass.trim().equals(confirmpass))
        {
            result=false;
            input_layout_Confirm_Password.setError(getResources().getString(R.string.txt_error_matchesconfirmpassword));
        }
        return result;
    }
    /**
     * Passes only when the text has at least 6 characters: "" sets the create-password error,
     * "abc12" sets the valid-password error, and "abc123" passes without touching the layout.
     */
    public boolean isValid(String passwordhere){

        boolean result=true;

        if(passwordhere.length()<6) {
            if(passwordhere.length()==0){
                input_layout_Create_Password.setError(getResources().getString(R.string.txt_error_createpassword));
            }
            else{
                input_layout_Create_Password.setError(getResources().getString(R.string.txt_error_validpass));
            }

            result=false;
        }
        return result;
    }
    /**
     * Creates a new dialog on each call and keeps only the latest in progressDialogFragment, which
     * hideDialog dismisses.
     */
    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        // Not cancelable, so the user cannot close it by back or outside touch; only hideDialog
        // removes it.
        progressDialogFragment.setCancelable(false);
    }
    public void hideDialog() {
        // Exceptions from dismiss are logged rather than thrown, so the callbacks that call this
        // do not fail.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);

        }
    }

    /**
     * Sends the form to registerUser and handles the result asynchronously; it assumes onValidate
     * has already passed and shown the progress dialog.
     */
    public void onSignUpApiCall(){
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        // The argument order is email, password, first name, last name, cell, town, plot,
        // passport; only the email is trimmed, the rest are sent as typed after space removal.
        Call<SignUpModel> signUpModelCall = webServiceApi.registerUser(
                et_Email_Id.getText().toString().trim(),et_Create_Password.getText().toString(),et_First_Name.getText().toString(),
                et_Last_Name.getText().toString(),et_Cell_No.getText().toString(),et_Town.getText().toString(),et_Plot_No.getText().toString(),
                et_Passport_No.getText().toString());
        // enqueue runs the request in the background and Retrofit delivers the callback on
        // Android's main thread, so the views can be used directly in it.
        signUpModelCall.enqueue(new Callback<SignUpModel>()
        {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response)
            {
                try {
                    // Code 101 means registration was refused and the server's message is shown.
                    // Any other code is treated as success and read from data.
                    if (response.body().code == 101)
                    {
                        showAlertMessage(response.body().message);
                    }
                    else
                        {
                        // These keys are what the session is stored under in the "logincheck"
                        // file; the cell number comes from the field, not the response.
                        editor.putString("check_api_token", response.body().data.api_token);
                        editor.putString("firstname", response.body().data.first_name);
                        editor.putString("lastname", response.body().data.last_name);
                        editor.putString("Vendor_number", et_Cell_No.getText().toString());
                        editor.putString("Usertype", response.body().data.user_type);
                        // commit writes synchronously, so the values are stored before the
                        // dashboard is opened.
                        editor.commit();
                        fragmentChanger.onFragmentChangeListner("DashBoardActivity", null);
                    }
                }
                catch (Exception e)
                {
                    // Any exception while reading the body, such as a null body on an error status
                    // or a null data object, ends up here with the generic error message.
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));
                }
                // Runs after both the success and error paths, so the dialog always closes when a
                // response arrives.
                hideDialog();
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                hideDialog();

                // Checks connectivity again to tell a lost connection apart from a server or
                // parsing failure.
                if (checkconnectivity.isNetworkOnline(getActivity()))
                {
                    setSnackBar(constraint_signup, getResources().getString(R.string.somethingwentwrong));
                }
                else {

                    setSnackBar(constraint_signup, getResources().getString(R.string.noInternet));
                }
            }
        });
    }
    /**
     * Static so it needs no fragment instance; shows a short snackbar anchored to the given view.
     */
    public static void setSnackBar(View mView, String error)
    {
        Snackbar snackbar = Snackbar.make(mView, error, Snackbar.LENGTH_SHORT);
        snackbar.show();
        // snackbar_text is the Material snackbar's own message view; centering it must happen on
        // the view returned by getView.
        TextView mtv = snackbar.getView().findViewById(R.id.snackbar_text);
        mtv.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    /**
     * Shows a custom non-cancelable dialog with the message and one OK action.
     */
    public void showAlertMessage(final String message) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the message equals the update_text string, OK also opens the appshare URI
                // with ACTION_VIEW before closing; any other message just closes.
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(i);
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                }

            }
        });
        alertDialog.setCancelable(false);
        // The transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentChanger.
        fragmentChanger=(FragmentChanger)activity;
    }

    @Override
    public void onFocusChange(View view, boolean b)
    {
        // The focus flag is ignored, so editview is set both when a field gains focus and when it
        // loses it.
        editview=view;
    }
    @Override
    public void onDestroyView() {
        // Removed while the view is still attached, from the window's observer it was added to.
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN). Older devices need
        // the older method name to remove the same listener.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            constraint_signup.getViewTreeObserver().removeGlobalOnLayoutListener(m_oLayoutListener);
        }
        else
        {
            constraint_signup.getViewTreeObserver().removeOnGlobalLayoutListener(m_oLayoutListener);
        }
        super.onDestroyView();
    }
}
