/*
 * Shows an indeterminate progress dialog whose message is kept in the fragment arguments;
 * GlobalClass.showDialog creates and tracks it.
 */
package com.pay.pro.Utility;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * The "Please Wait..." dialog every screen shows during a server call.
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * The platform uses this empty constructor when it recreates the fragment, and onCreateDialog
     * then reads the message from the restored arguments.
     */
    public ProgressDialogFragment() {
    }

    public ProgressDialogFragment(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        setArguments(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments() == null ? "" : getArguments().getString("message"));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
