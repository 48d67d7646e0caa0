/*
 * Takes the user through two web pages in turn, terms and conditions and then privacy policy, each
 * in a WebViewFragment inside one container. currentPage records which page is showing. On page 2,
 * Continue marks the disclaimer as shown; with an access token it fetches the profile through
 * DisclaimerController2, and without one it goes to login. A successful profile fetch opens the
 * tabs screen. onError swaps the content panel for an empty panel whose retry button reloads the
 * current fragment.
 */
package com.talsavo.shepherdshield.views.disclaimer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.webfrag.WebViewFragment;

public class DisclaimerActivity2 extends AppCompatActivity implements IBaseView, DisclaimerController2.DisclaimerView {

    LinearLayout llEmpty;
    TextView tvEmpty;
    WebViewFragment currentFragment;
    LinearLayout llDisclaimerContent;
    /**
     * 0 until termsAndConditions runs in onCreate. Continue reacts only to 1 (advance to the
     * policy) or 2 (finish the flow).
     */
    private int currentPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer2);
        Button btnContinue = findViewById(R.id.btn_continue);
        llEmpty = findViewById(R.id.ll_empty);
        tvEmpty = findViewById(R.id.tv_empty);
        llDisclaimerContent= findViewById(R.id.ll_disclaimer_content);
        Button btnRetry = findViewById(R.id.btn_retry);
        llDisclaimerContent.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        termsAndConditions();
        PreferenceManager preferenceManager = PreferenceManager.getInstance(this);
        // Captured by the click listener below. The activity acts as both the Context and the
        // callback target.
        DisclaimerController2 controller = new DisclaimerController2(this, preferenceManager, this);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if (currentPage == 1) {
                privacyPolicy();
            } else if (currentPage == 2) {
                // Saved before the token check, so the disclaimer counts as shown whether the user
                // ends at login or at tabs.
                preferenceManager.setDisclaimerShown(true);
                String token = preferenceManager.getAccessToken();
                // A null token is treated the same as an empty one. Example: null or "" goes to
                // login, and any non-empty string fetches the profile.
                if (token != null && token.length() > 0) {
                    showLoader("Please wait");
                    controller.fetchProfileDetails();
                } else {
                    moveToLogin();
                }
            }

            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the content panel again before reloading so the fragment's output is
                // visible; another failure hides it again through onError.
                llDisclaimerContent.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                if (currentFragment != null)
                    currentFragment.reloadView();
            }
        });
    }

    private void termsAndConditions() {

        currentPage = 1;
        currentFragment = WebViewFragment.newInstance(getString(R.string.more_title_terms), this, true);
        // Added, not replaced. privacyPolicy later adds its fragment to the same container without
        // removing this one.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, currentFragment).commit();
    }

    private void privacyPolicy() {
        currentPage = 2;
        // currentFragment now points at the policy fragment, so retry reloads that page.
        currentFragment = WebViewFragment.newInstance(getString(R.string.privacy_policy), this, true);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, currentFragment).commit();
    }

    private void moveToLogin() {
        // Starts login with no animation and finishes this activity so Back does not return to the
        // disclaimer.
        startActivity(new Intent(DisclaimerActivity2.this, LoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void moveToTabsPage() {
        // Starts the tabs screen with no animation and finishes this activity so Back does not
        // return to the disclaimer.
        startActivity(new Intent(DisclaimerActivity2.this, TabsActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void showLoader(String tag) {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void onError(Error error) {
        if (llEmpty != null) {
            llDisclaimerContent.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null)
                tvEmpty.setText(error.getMessage());
        }
        // Logs the current page number for both page-load and profile errors.
        Log.e("webactivity", "desc_" + currentPage);
    }

    @Override
    public void onInvalidSession(Error error) {

    }


    @Override
    public void onProfileFetched() {
        // Reached after DisclaimerController2 has saved the profile-complete flag.
        hideLoader();
        moveToTabsPage();
    }
}
