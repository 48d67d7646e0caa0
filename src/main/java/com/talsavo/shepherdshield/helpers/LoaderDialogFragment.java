/*
 * Builds an indeterminate ProgressDialog that cannot be cancelled, using the message stored in the
 * fragment's arguments or the loading string when none is given.
 */
package com.talsavo.shepherdshield.helpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The modal progress shown while a call is running.
 */
public class LoaderDialogFragment extends DialogFragment {

    private static final String MESSAGE = "message";

    public static LoaderDialogFragment newInstance(String message) {
        LoaderDialogFragment fragment = new LoaderDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        // Kept in the arguments rather than in a field, so the message survives the fragment being
        // recreated after a configuration change.
        fragment.setArguments(args);
        // Back presses and taps outside do not close it; the code that showed it has to dismiss
        // it.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        String message = getArguments() != null ? getArguments().getString(MESSAGE) : null;
        // A null message and an empty one both fall back to R.string.loading.
        dialog.setMessage(message == null || message.isEmpty() ? getString(com.talsavo.shepherdshield.R.string.loading) : message);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
