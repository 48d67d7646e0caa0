/*
 * Lets the user ask for a password reset by email. onCreate binds the views, then builds a
 * ForgotPasswordController with this activity as its view and passes it, with the activity, to a
 * ForgotPasswordViewModel. A submit tap checks the address locally; a valid one goes through the
 * view model to the controller, which posts the request and later calls forgotEmailSubmitted here.
 * The success dialog can only be closed by its OK button, which finishes the screen. onDestroy
 * unbinds the views and tells the controller to drop its references.
 */
package com.talsavo.shepherdshield.views.forgotpass;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.views.BaseAppCompactActivity;

public class ForgotPasswordActivity extends BaseAppCompactActivity implements IForgotView {
    IForgotPasswordController mForgotPasswordController;
    private Unbinder unbinder;

    private ForgotPasswordViewModel forgotPasswordViewModel;

    @BindView(R.id.submitEmail)
    Button submitEmail;
    @BindView(R.id.emailAddr)
    EditText emailAddress;

    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only phones are locked to portrait; tablets keep whatever orientation the device
        // chooses.
        if(!Utilities.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_forgot_password);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout; the returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        mForgotPasswordController = new ForgotPasswordController(this,getBaseContext());
        forgotPasswordViewModel = new ViewModelProvider(this).get(ForgotPasswordViewModel.class);
        // This runs on every creation, so a view model kept across a configuration change points
        // at the new activity and controller. Until it runs, the view model's controller is null
        // and resetPassword would fail.
        forgotPasswordViewModel.setContext(this,mForgotPasswordController);
        initToolBarComponents();
    }

    private void initToolBarComponents() {
        setSupportActionBar(toolBar);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.submitEmail)
    public void submitEmail() {
        String email = emailAddress.getText().toString();
        String failMsg = Utilities.validateEmail(ForgotPasswordActivity.this,email);
        // validateEmail returns an empty string for an acceptable address; any other string is the
        // reason, shown as a short toast.
        if(failMsg.length() == 0) {
            forgotPasswordViewModel.resetPassword(email);
        } else {
            Toast.makeText(this, failMsg,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void forgotEmailSubmitted(String mailMessage) {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(ForgotPasswordActivity.this,R.style.Theme_AppTheme_DialogTheme);
        dlgAlert.setTitle(getString(R.string.alert_success));
        dlgAlert.setMessage(mailMessage);
        // With back and outside taps disabled, OK is the only way out, and it closes the activity.
        dlgAlert.setCancelable(false);
        dlgAlert.setNegativeButton(getString(R.string.alert_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dlgAlert.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // After this the controller's callbacks find no view and return early, so a late network
        // reply cannot touch a destroyed screen.
        mForgotPasswordController.onDestroy();
    }

}
