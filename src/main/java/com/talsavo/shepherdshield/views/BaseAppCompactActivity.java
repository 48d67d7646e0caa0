/*
 * Gives activities shared handling for the loader dialog and for the error and session-expired
 * callbacks of IBaseView. showLoader and hideLoader manage one LoaderDialogFragment held in a
 * field. Both alert handlers hide it before and after showing their non-cancelable dialogs. A 426
 * code shows an update prompt that opens a download link taken from the error's data, and any
 * other code shows a plain error dialog. An expired session clears stored preferences and sends
 * the user to LoginActivity.
 */
package com.talsavo.shepherdshield.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.LoaderDialogFragment;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.models.UpdateModel;
import com.talsavo.shepherdshield.views.login.LoginActivity;

/**
 * The Main class which is inherited by other activities to reuse the common
 * implementation of an application. All the common method implementations are
 * implemented in these classes.
 */
public abstract class BaseAppCompactActivity extends AppCompatActivity implements IBaseView {

    /**
     * Holds only the most recent loader and is not cleared after dismissal, so hideLoader may
     * dismiss a fragment that is already gone.
     */
    private LoaderDialogFragment mLoaderDialogFragment;


    /**
     * Does not call super, so nothing, including view and fragment state, is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onError(final Error error) {
        hideLoader();
        // 426 is treated as a required update: the dialog can't be cancelled and has only the
        // Update button.
        if (error.getCode() == 426) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppTheme_DialogTheme);
            builder.setTitle(getString(R.string.app_update)).setMessage(error.getMessage()).setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The update details are parsed only when the button is tapped;
                            // error.getData() must be JSON that Gson maps to UpdateModel, whose
                            // download link is then handed to ACTION_VIEW.
                            UpdateModel updateModel = new Gson().fromJson(error.getData(), UpdateModel.class);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateModel.getDownloadLink())));

                        }
                    });
            builder.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppTheme_DialogTheme);
            builder.setTitle(getString(R.string.alert_error)).setMessage(error.getMessage()).setCancelable(false)
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideLoader();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideLoader();
                }
            });
            // The error's own title replaces the generic one only when it is non-empty.
            if (error.getTitle().length() > 0)
                builder.setTitle(error.getTitle());
            builder.show();
        }
        hideLoader();
    }

    @Override
    public void onInvalidSession(Error error) {

        new AlertDialog.Builder(this, R.style.Theme_AppTheme_DialogTheme).setTitle("").setMessage(R.string.alert_session_expire)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.alert_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideLoader();
                        // Preferences are cleared before LoginActivity starts, so it opens with no
                        // stored user; overridePendingTransition(0, 0) turns off the switch
                        // animation.
                        PreferenceManager.getInstance(getBaseContext()).clearUserPreferences();
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hideLoader();
                    }
                }).show();

        hideLoader();

    }


    @Override
    public void showLoader(String message) {
        Log.d("dialog", "shown");
        // Only the latest loader is tracked, so an earlier one still showing is dismissed first.
        hideLoader();
        mLoaderDialogFragment = LoaderDialogFragment.newInstance(message);
        mLoaderDialogFragment.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void hideLoader() {
        Log.d("dialog", "dismissed");
        // dismissAllowingStateLoss lets this run after the activity state has been saved, where a
        // plain dismiss would throw.
        if (mLoaderDialogFragment != null)
            mLoaderDialogFragment.dismissAllowingStateLoss();
    }

}
