/*
 * Gives fragments the same IBaseView error, session and loader handling as the activity base, but
 * through the host activity and the child fragment manager. Each entry point returns early when
 * the fragment has no activity or is not added, since dialogs and string resources need an
 * attached context. For errors, 426 prompts for an update and 401 offers logout. Any other code
 * shows a plain error whose OK button also pops the back stack for code 212. The logout paths stop
 * the host's location service before clearing preferences and opening LoginActivity.
 */
package com.talsavo.shepherdshield.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.LoaderDialogFragment;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.models.UpdateModel;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

/**
 * The Main class which has to be inherited by all fragment classes to reuse the
 * common functionality.
 */
public abstract class BaseFragment extends Fragment implements IBaseView{

    /**
     * Variable to hold the dialog fragment for displaying progress during
     * service call.
     */
    private LoaderDialogFragment mLoaderDialogFragment;


    /**
     * Displays the error popup whenever an error occurs during a network call
     * made to the server.
     */

    @Override
    public void onError(final Error error) {

        // A callback that arrives after the fragment detaches is dropped without any dialog.
        if (getActivity() == null)
            return;
        if (!isAdded())
            return;
        if (error.getCode() == 426) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme);
            builder.setTitle(getString(R.string.app_update)).setMessage(error.getMessage()).setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Parsed only on tap; the data must be JSON that maps to UpdateModel
                            // with a download link.
                            UpdateModel updateModel = new Gson().fromJson(error.getData(), UpdateModel.class);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateModel.getDownloadLink())));

                        }
                    });
            builder.show();
        } else if (error.getCode() == 401) {
            // 401 is handled as a lost login: the only button logs out.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme);
            builder.setTitle(getString(R.string.alert_error)).setMessage(error.getMessage()).setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_logout), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Requires the host to be a TabsActivity, since it is cast to one to
                            // stop the location service before preferences are cleared.
                            hideLoader();
                            ((TabsActivity) getActivity()).stopLocationService();
                            PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }
                    });
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme);
            builder.setTitle(getString(R.string.alert_error)).setMessage(error.getMessage()).setCancelable(false)
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Code 212 also leaves the current screen: popBackStackImmediate
                            // removes the top back stack entry at once, and only if a fragment
                            // manager is still attached.
                            if (error.getCode() == 212)
                                if (getFragmentManager() != null)
                                    getFragmentManager().popBackStackImmediate();

                            hideLoader();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideLoader();
                }
            });
            if (error.getTitle().length() > 0)
                builder.setTitle(error.getTitle());
            builder.show();
            // In onError the loader is hidden only in this generic branch; the 426 and 401
            // branches leave it showing under their dialogs.
            hideLoader();
        }

    }

    @Override
    public void onInvalidSession(Error error) {
        if (getActivity() == null)
            return;
        if (!isAdded())
            return;
        // Like the 401 logout, the Login button requires a TabsActivity host.
        new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle("").setMessage(R.string.alert_session_expire)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.alert_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideLoader();
                        ((TabsActivity) getActivity()).stopLocationService();
                        PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Method for showing progress during the time of network call.
     */
    @Override
    public void showLoader(String message) {
        if (getActivity() == null)
            return;
        if (!isAdded())
            return;
        Log.d("dialog", "shown");

        // Looking the previous loader up by tag finds it even when mLoaderDialogFragment no longer
        // refers to it, so at most one loader tagged loading is kept.
        Fragment prev = getChildFragmentManager().findFragmentByTag("loading");
        if (prev != null) {
            ((LoaderDialogFragment) prev).dismissAllowingStateLoss();
        }
        mLoaderDialogFragment = LoaderDialogFragment.newInstance(message);
        mLoaderDialogFragment.show(getChildFragmentManager(), "loading");
    }

    /**
     * Method for hiding progress during the time of network call.
     */
    @Override
    public void hideLoader() {
        Log.d("dialog", "dismissed");
        // When detached, this returns without touching the dialog.
        if (getActivity() == null)
            return;
        if (!isAdded())
            return;
        if (mLoaderDialogFragment != null)
            mLoaderDialogFragment.dismissAllowingStateLoss();
    }


}
