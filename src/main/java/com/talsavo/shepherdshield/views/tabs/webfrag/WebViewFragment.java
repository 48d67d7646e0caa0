/*
 * Shows a titled screen whose body is HTML fetched by the controller. The page is chosen by
 * matching the title argument against three string resources. onCreateView binds the views,
 * creates the controller and starts the fetch. The controller then calls showLoader, hideLoader,
 * setHtml and onError back on this fragment. Errors go to an optional container view, or else to a
 * dialog whose button navigates back through the hosting TabsActivity. The disclaimer flag removes
 * the toolbar's navigation icon.
 */
package com.talsavo.shepherdshield.views.tabs.webfrag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

public class WebViewFragment extends BaseFragment implements IWebFragment {
    @BindView(R.id.toolBar)    Toolbar               toolbar;
    @BindView(R.id.webview)    WebView               htmlViewContainer;
    @BindView(R.id.toolbar_title)    TextView        tvToolBarTitle;

    private WebFragmentController       mWebFragmentController;
    private Unbinder                    unbinder;

    /**
     * Optional receiver for errors. It is null after the no-argument constructor, and it is not
     * kept when the framework recreates the fragment, because it is not in the arguments bundle.
     */
    private IBaseView containerView;


    public WebViewFragment(IBaseView containerView) {
        this.containerView = containerView;
    }

    /**
     * The framework recreates fragments through this constructor, so later state comes only from
     * the arguments bundle.
     */
    public WebViewFragment() {

    }

    /**
     * Without a container view, errors are shown in this fragment's own dialog.
     */
    public static WebViewFragment newInstance(String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * isDisclaimer is read in onCreateView to hide the toolbar's navigation icon.
     */
    public static WebViewFragment newInstance(String title, IBaseView containerView, boolean isDisclaimer) {
        WebViewFragment fragment = new WebViewFragment(containerView);

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("is_disclaimer", isDisclaimer);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_layout, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The controller must exist before the fetch below, and it holds this fragment only
        // weakly.
        mWebFragmentController = new WebFragmentController(this, getContext());

        htmlViewContainer.getSettings();

        htmlViewContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        if (getArguments() != null) {
            String title = getArguments().getString("title");
            tvToolBarTitle.setText(title);
            // Defaults to false when the flag was never set, as with the one-argument newInstance.
            boolean isDisclaimer = getArguments().getBoolean("is_disclaimer", false);
            if (isDisclaimer) {
                ((Toolbar) view.findViewById(R.id.toolBar)).setNavigationIcon(null);
            }
            // The title picks the page type. For example, a title equal to the about string
            // requests 'aboutus'. Any other title, or a null one, sets the toolbar text but
            // fetches nothing.
            if (title != null && title.equals(getString(R.string.more_title_terms))) {
                mWebFragmentController.fetchHtml("terms");
            } else if (title != null && title.equals(getString(R.string.more_title_about))) {
                mWebFragmentController.fetchHtml("aboutus");
            }  else if (title != null && title.equals(getString(R.string.privacy_policy))) {
                mWebFragmentController.fetchHtml("privacy");
            }
        }

        return view;
    }

    /**
     * Repeats the title and fetch steps of onCreateView but leaves the navigation icon alone. It
     * needs bound views and a created controller, so it works only after onCreateView.
     */
    private void loadView() {
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            tvToolBarTitle.setText(title);

            if (title != null && title.equals(getString(R.string.more_title_terms))) {
                mWebFragmentController.fetchHtml("terms");
            } else if (title != null && title.equals(getString(R.string.more_title_about))) {
                mWebFragmentController.fetchHtml("aboutus");
            }  else if (title != null && title.equals(getString(R.string.privacy_policy))) {
                mWebFragmentController.fetchHtml("privacy");
            }
        }
    }

    public void reloadView() {
        loadView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar field is already bound here, since onCreateView runs first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void onBackPressed() {
        // Does nothing once detached. The cast throws ClassCastException if the host is not a
        // TabsActivity.
        if (getActivity() != null && isAdded()) {
            ((TabsActivity)getActivity()).popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. setHtml's getView check keeps late responses from reaching the
        // cleared WebView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A global flag swaps in an empty zero-length animation, so the fragment changes with no
        // visible transition.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onError(Error error) {
        // The controller has already hidden the loader before calling this; the dialog path hides
        // it again.
        if (containerView != null) {
            containerView.onError(error);
        } else {
            if (getActivity() != null) {
                // The dialog can't be cancelled, so the user must press OK, which also navigates
                // back.
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_error))
                        .setCancelable(false)
                        .setMessage(error.getMessage())
                        .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        }).show();

                hideLoader();
            }
        }
    }

    @Override
    public void setHtml(String description) {
        // Drops HTML that arrives after the view is destroyed, when the WebView field has already
        // been nulled.
        if (getView() == null) return;
        // Loads the text as UTF-8 HTML with empty base and history URLs.
        htmlViewContainer.loadDataWithBaseURL("",description, "text/html", "UTF-8","");
    }
}
