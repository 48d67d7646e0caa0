/*
 * Resends a locally stored unhandled purchase to the server to upgrade the account and lets the
 * user retry or email support. onCreateView loads the Purchase from PreferenceManager; when the
 * fragment was created with retry true, it sends the purchase at once through
 * SyncFailedController, together with the coupon log id held by TabsActivity. On success,
 * upgradedToPro saves the pro user type and shows a dialog whose OK button pops this screen and
 * shows UpgradeSuccessFragment. The retry button resends the purchase, and the contact link opens
 * an email chooser.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.models.Purchase;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.Date;

public class SyncFailedFragment extends BaseFragment implements ISyncFailed {
    @BindView(R.id.btn_retry) Button btnRetry;
    @BindView(R.id.toolBar) Toolbar toolBar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.tv_contact_support) TextView tvContactSupport;
    private SyncFailedController mSyncFailedController;
    private Purchase purchase;
    /**
     * mPreferenceManager and purchase are set only if the fragment is attached when its view is
     * created; later handlers rely on them.
     */
    private PreferenceManager mPreferenceManager;
    private Unbinder unbinder;

    /**
     * isUpgrade is stored under the key "retry"; true makes onCreateView send the upgrade request
     * immediately.
     */
    public static SyncFailedFragment newInstance(boolean isUpgrade) {
        SyncFailedFragment syncFailedFragment=new SyncFailedFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("retry",isUpgrade);
        syncFailedFragment.setArguments(bundle);
        return syncFailedFragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_sync_failed, container, false);
        unbinder= ButterKnife.bind(this,view);
        if(getActivity()!=null && isAdded()){
            mPreferenceManager=PreferenceManager.getInstance(getActivity());
            purchase=mPreferenceManager.getUnhandledPurchase();
        }
        mSyncFailedController=new SyncFailedController(this,getContext());
        // getBoolean returns false for an absent key, so newInstance(false) only shows the screen
        // and waits for the retry button.
        if(getArguments()!=null && getArguments().getBoolean("retry")){
            // The coupon log id comes from the coupon TabsActivity holds, so the activity must be
            // a TabsActivity with an applied coupon.
            mSyncFailedController.upgrade(purchase.getMonth(),purchase.getYear(),
                    purchase.getKey(),purchase.getGatewayReferenceId(), ((TabsActivity)getActivity()).getAppliedCoupon().getCouponLogId());

        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void upgradedToPro(Date expiryDate, String message) {
        // The pro user type is saved before the attachment check, so it is recorded even when no
        // dialog can be shown.
        mPreferenceManager.setUserType("pro");
        if(getActivity()!=null && isAdded() ) {
            // The dialog is not cancelable, so only its OK button dismisses it.
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setCancelable(false)
                    .setMessage(message)
                    .setNegativeButton(getString(R.string.alert_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Order matters: hide the loader, pop this screen, then put
                                    // UpgradeSuccessFragment in the fragment container.
                                    hideLoader();
                                    onBackPressed();
                                    UpgradeSuccessFragment fragment =
                                            UpgradeSuccessFragment.newInstance();
                                    // The activity and attachment are checked again because this
                                    // runs after the back-stack pop.
                                    if(getActivity()!=null && isAdded() ) {
                                        getActivity().getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.fl_fragment_container, fragment)
                                                .commit();
                                    }
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            hideLoader();
                            onBackPressed();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    private void onBackPressed() {
        if(getActivity()!=null && isAdded()){
            ((TabsActivity)getActivity()).popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_retry, R.id.tv_contact_support}) public void onViewClicked(View view) {
        // Both bound views share this handler, so the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.btn_retry:
                // A retry is sent only when a stored purchase was loaded and the fragment is still
                // attached.
                if(purchase!=null && getActivity()!=null && isAdded() ) {
                    mSyncFailedController.upgrade(purchase.getMonth(),purchase.getYear(),
                            purchase.getKey(),purchase.getGatewayReferenceId(),  ((TabsActivity)getActivity()).getAppliedCoupon().getCouponLogId());
                }

                break;
            case R.id.tv_contact_support:
                // ACTION_SENDTO with mailto: data restricts the choice to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("message/rfc822");
                emailIntent.setData(Uri.parse("mailto:" + mPreferenceManager.getSupportMailID())); // only email apps should handle this
                // The purchase key in the subject identifies which payment the support request is
                // about.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Payment failure : "+purchase.getKey());
                emailIntent.putExtra(Intent.EXTRA_TEXT, "I'm email body.");
                // resolveActivity returns null when no app can handle the intent, and then the
                // click does nothing.
                if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }
                break;
        }
    }
}
