/*
 * Screen where the user enters the current password and a new one. onCreateView binds the layout,
 * creates a ChangePasswordController with this fragment as its view and hands both to a
 * ChangePasswordViewModel. The save button validates the input locally and, if it passes, sends it
 * through the ViewModel to the controller. The controller later calls passwordChanged, which shows
 * a blocking success dialog whose OK button pops this fragment off the TabsActivity back stack, as
 * the toolbar's navigation button also does.
 */
package com.talsavo.shepherdshield.views.tabs.changepassword;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

/**
 * @Class ChangePasswordFragment
 * @Description This class represents the view of Change Password Module.
 * @Extends BaseFragment
 * @Implement ICPFragment
 */
public class ChangePasswordFragment extends BaseFragment implements ICPFragment {

    /** Inject layout against the local view objects */
    @BindView(R.id.cp_current_password)
    EditText currentPassword;
    @BindView(R.id.cp_new_password)
    EditText newPassword;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView; unbinding twice throws.
     */
    private Unbinder unbinder;

    /** View Model for core Logic Implementation */
    private ChangePasswordViewModel changePasswordViewModel;

    /** Implementation of View Controller */
    private ChangePasswordController mChangePasswordController;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Bound here so the fields are set by the time onActivityCreated uses the toolbar.
        this.unbinder = ButterKnife.bind(this, view);
        mChangePasswordController = new ChangePasswordController(this, getContext());
        setHasOptionsMenu(true);
        // The ViewModel is scoped to this fragment and can outlive a view recreation, so
        // setContext runs on every onCreateView to point it at the current fragment and the new
        // controller.
        changePasswordViewModel = new ViewModelProvider(this).get(ChangePasswordViewModel.class);
        changePasswordViewModel.setContext(this, mChangePasswordController);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind(); // Un Bind the Layout objects from Class object
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.cp_save)
    public void changePassword() {
        String currentPass = currentPassword.getText().toString();
        String newPass = newPassword.getText().toString();
        if(getActivity() != null) {
            String result = Utilities.validateChangePassword(getActivity(), currentPass, newPass);
            // Utilities.validateChangePassword returns the text true when the input is valid and
            // an error message otherwise; the check trims and ignores case, so " True " also
            // passes.
            if (result.trim().equalsIgnoreCase("true")) {
                changePasswordViewModel.changePassword(currentPass, newPass);
            } else {
                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // remove fragment on back button click
    private void onBackPressed() {
        // The cast assumes the hosting activity is a TabsActivity.
        if(getActivity() != null) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With the static flag set, a blank zero-duration animation replaces the transition, so
        // the fragment appears or disappears at once.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void passwordChanged() {
        if(getActivity() != null) {
            // Not cancelable, so back presses and outside taps cannot dismiss it; the only way out
            // is OK, which pops this fragment.
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setMessage(getString(R.string.alert_password_changed))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                        }
                    })
                    .show();
            hideLoader();
        }
    }
}
