/*
 * Shows a disclaimer fetched from the server in a WebView. When the user continues, it records
 * that the disclaimer was shown and sends them to login or the tabs screen. ButterKnife binds the
 * views and click handlers. A DisclaimerController requests the "disclaimer" setting and calls
 * back setHtml on success or onError on failure; these switch between the content panel and the
 * empty/retry panel. Retry repeats the same request, and onDestroy clears the bindings before
 * releasing the controller.
 */
package com.talsavo.shepherdshield.views.disclaimer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.views.BaseAppCompactActivity;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

public class DisclaimerActivity extends BaseAppCompactActivity implements IDisclaimerView {

    private DisclaimerController mDisclaimerController;
    @BindView(R.id.webview)
    WebView webview;
    private Unbinder unbinder;
    @BindView(R.id.ll_disclaimer_content)
    LinearLayout llDisclaimerContent;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.btn_continue)
    Button btnContinue;
    private PreferenceManager mPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets keep free rotation.
        if (!Utilities.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_agreement);
        unbinder = ButterKnife.bind(this);
        mPreferenceManager = PreferenceManager.getInstance(getApplicationContext());
        // Must come after ButterKnife.bind because fetchHtml calls showLoader at once, and
        // showLoader touches llEmpty. The controller holds this activity only through a weak
        // reference.
        mDisclaimerController = new DisclaimerController(this, getBaseContext());
        mDisclaimerController.fetchHtml("disclaimer");
        webview.getSettings();
        webview.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setHtml(String html) {
        // The base and history URLs are empty; the page has already been wrapped in html and body
        // tags by the controller.
        webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        llDisclaimerContent.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showLoader(String message) {
        super.showLoader(message);
        // INVISIBLE rather than GONE, so the empty panel keeps its place in the layout while
        // loading.
        llEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(Error error) {
        super.onError(error);
        // The null checks cover bound fields that unbind has already set to null.
        if (llEmpty != null) {
            llDisclaimerContent.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null)
                tvEmpty.setText(error.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bindings go first; the controller then drops its view and context, so late network
        // callbacks return early.
        unbinder.unbind();
        mDisclaimerController.onDestroy();
    }

    @OnClick(R.id.btn_retry)
    public void onRetryClicked() {
        mDisclaimerController.fetchHtml("disclaimer");
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClicked() {
        // Saved before navigation, which LocationContentActivity reads to skip the disclaimer
        // later. An empty token leads to login; any other token leads to tabs.
        mPreferenceManager.setDisclaimerShown(true);
        if (mPreferenceManager.getAccessToken().length() < 1) {
            moveToLogin();
        } else
            moveToTabsPage();
    }

    private void moveToLogin() {
        // Both targets start with no animation and finish this activity, so Back does not come
        // back to the disclaimer.
        startActivity(new Intent(DisclaimerActivity.this, LoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void moveToTabsPage() {
        startActivity(new Intent(DisclaimerActivity.this, TabsActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
