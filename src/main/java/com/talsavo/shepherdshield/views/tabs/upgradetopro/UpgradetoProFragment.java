/*
 * Shows a one-month and a one-year upgrade plan, prices them from the in-app product list of the
 * Play Billing library, and starts the upgrade for whichever plan is checked. Creating the view
 * shows a loader and queries product details through the hosting activity. The response listener
 * fills the radio labels and picks each plan's store product from the applied coupon's discounts
 * into skuMonth and skuYear. Tapping upgrade asks the view model to initiate. The IUpgradetoPro
 * callbacks then either launch the store purchase or, for a fully discounted plan, call
 * startAPIUpgrade, and later swap in a success or sync-failed screen.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.helpers.billing.BillingProvider;
import com.talsavo.shepherdshield.models.CouponModel;
import com.talsavo.shepherdshield.models.Purchase;
import com.talsavo.shepherdshield.models.SkuRowData;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.Date;
import java.util.List;

/**
 * The hosting activity is cast both to TabsActivity, for the coupon, back stack and alarm, and to
 * BillingProvider, for product queries and purchase flows. It must therefore be both. State shared
 * between the query, the click and the callbacks lives in the fields below.
 */
public class UpgradetoProFragment extends BaseFragment implements IUpgradetoPro {

    private static final String TAG = "UpgradetoProFragment";
    private PreferenceManager mPreferenceManager;
    private UpgradeProViewModel upgradeProViewModel;
    private Unbinder unbinder;
    /**
     * Key received by upgradeInitiated. startAPIUpgrade copies it into the stored Purchase and
     * into the upgrade call. It stays empty until the first upgradeInitiated.
     */
    private String sUpgradeServerKey = "";
    private int REQUEST_CODE = 101;
    /**
     * Plan recorded by upgradeInitiated: 0 for the month plan, 1 for the year plan.
     * startAPIUpgrade reads this value, not the radio buttons, so upgradeInitiated has to run
     * before it.
     */
    private int iRbChecked = 0;
    /**
     * Set once in onManagerReady from the hosting activity. Gives access to the billing manager
     * used for both the product query and the purchase flow.
     */
    private BillingProvider mBillingProvider;
    /**
     * Store product for the month plan, built from the product response. It is set to null when
     * the monthly discount is exactly 100, because that plan never goes through the store purchase
     * flow.
     */
    private SkuRowData skuMonth;
    /**
     * Store product for the year plan. It is filled only from the product whose id matches the
     * yearly discount step. It is set to null when that discount is exactly 100.
     */
    private SkuRowData skuYear;
    /**
     * ButterKnife fills these views in onCreateView, and they are released by unbinder.unbind() in
     * onDestroyView. Code that touches them needs a live view.
     */
    @BindView(R.id.rb_one_month)
    RadioButton rbOneMonth;

    @BindView(R.id.upgradetopro)
    Button upgradeToPro;

    @BindView(R.id.toolBar)
    Toolbar toolbar;

    @BindView(R.id.rb_one_year)
    RadioButton rbOneYear;

    /**
     * Badges next to each plan. onCreateView makes one visible only when the applied coupon gives
     * that plan a nonzero discount.
     */
    @BindView(R.id.iv_month_coupon_applied)
    ImageView ivMonthCouponApplied;

    @BindView(R.id.iv_year_coupon_applied)
    ImageView ivYearCouponApplied;

    /**
     * Both controllers are built in onCreateView with this fragment and the context, then handed
     * to the view model.
     */
    private UpgradeController mUpgradeController;
    private UpgradeInitiateController mUpgradeInitiateController;

    public static UpgradetoProFragment newInstance() {
        return new UpgradetoProFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_upgrade, parent, false);
        // Binding must happen before any bound view is used below. The returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        if (getActivity() != null && isAdded())
            mPreferenceManager = PreferenceManager.getInstance(getActivity());

        // Built before the view model call at the end of this method, which needs both
        // controllers.
        mUpgradeController = new UpgradeController(this, getContext());
        mUpgradeInitiateController = new UpgradeInitiateController(this, getContext());

        setHasOptionsMenu(true);

        // The loader stays up until the product response listener hides it, on success or on
        // failure.
        showLoader(getString(R.string.alert_payment_fetching_in_app_products));

        // Starts the asynchronous product query at once, so the labels and store products arrive
        // after this method returns. The cast requires the activity to implement BillingProvider.
        onManagerReady((BillingProvider) getActivity());

        // Badges depend on a coupon with a non-null id. For example, a coupon with yearly discount
        // 20 and monthly discount 0 shows only the year badge.
        if (((TabsActivity) getActivity()).getAppliedCoupon() != null &&
                ((TabsActivity) getActivity()).getAppliedCoupon().getCouponId() != null) {
            if (((TabsActivity) getActivity()).getAppliedCoupon().getYearlyDiscountPerecentage() != 0)
                ivYearCouponApplied.setVisibility(View.VISIBLE);
            if (((TabsActivity) getActivity()).getAppliedCoupon().getMonthlyDiscountPerecentage() != 0)
                ivMonthCouponApplied.setVisibility(View.VISIBLE);

        }

        // The view model is scoped to this fragment, so it lives as long as the fragment rather
        // than the view.
        upgradeProViewModel = new ViewModelProvider(this)
                .get(UpgradeProViewModel.class);

        // Passes this fragment and both controllers, which is how the IUpgradetoPro callbacks
        // below get invoked.
        upgradeProViewModel.setContext(this,mUpgradeController,mUpgradeInitiateController);

        return rootView;
    }

    /**
     * Chooses the coupon log id from the checked plan and asks the view model to initiate. If
     * neither radio button is checked, nothing happens.
     */
    @OnClick(R.id.upgradetopro)
    public void proClicked() {

        if (getActivity() != null && isAdded()) {

            CouponModel couponModel = ((TabsActivity) getActivity()).getAppliedCoupon();

            if (rbOneMonth.isChecked()) {

                // A zero discount for the chosen plan sends an empty log id. For example, with
                // monthly 0 and yearly 30, the month plan sends "" and the year plan sends the
                // coupon's log id.
                if (Float.compare(((TabsActivity) getActivity()).getAppliedCoupon().getMonthlyDiscountPerecentage(), 0.0f) == 0) {
                    upgradeProViewModel.initiate("");

                } else {
                    upgradeProViewModel.initiate(couponModel.getCouponLogId());
                }

            } else if (rbOneYear.isChecked()) {

                if (Float.compare(((TabsActivity) getActivity()).getAppliedCoupon().getYearlyDiscountPerecentage(), 0.0f) == 0) {
                    upgradeProViewModel.initiate("");

                } else {
                    upgradeProViewModel.initiate(couponModel.getCouponLogId());
                }

            }
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar's navigation arrow pops this screen through the activity's back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Guarded because the listener may fire after the fragment has been detached.
     */
    private void onBackPressed() {
        if (getActivity() != null && isAdded())
            ((TabsActivity) getActivity()).popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields must not be used, until onCreateView binds them
        // again.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // When the shared flag is set, an empty Animation with zero duration is returned, so
        // fragment transitions happen instantly. Otherwise the default animation applies.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Marks the user as pro in preferences before the attachment check, so this step runs even
     * when no dialog can be shown. The dialog cannot be cancelled, so the only way out is OK. OK
     * hides the loader and replaces this fragment with the success screen, without a back stack
     * entry.
     */
    @Override
    public void upgradedToPro(Date userTypeEndDate, String upgradedMsg) {
        mPreferenceManager.setUserType("pro");

        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).cancelAlarm();

            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setCancelable(false)
                    .setMessage(upgradedMsg)
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideLoader();

                            UpgradeSuccessFragment fragment = UpgradeSuccessFragment.newInstance();
                            if (getActivity() != null && isAdded())
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container,
                                        fragment).commit();
                        }
                    }).show();
        }
    }

    /**
     * Callback from the initiate step. It stores the server key, records the plan in iRbChecked
     * for startAPIUpgrade, and then picks the route. Any state other than the month button being
     * checked is treated as the year plan.
     */
    @Override
    public void upgradeInitiated(String sUpgradeServerKey) {
        {

            this.sUpgradeServerKey = sUpgradeServerKey;


            if (getActivity() != null && isAdded()) {
                if (rbOneMonth.isChecked()) {
                    iRbChecked = 0;
                    // A fully discounted plan skips the store purchase
                    if (getActivity() != null && isAdded() && ((TabsActivity) getActivity()).getAppliedCoupon() != null &&
                            Float.compare(((TabsActivity) getActivity()).getAppliedCoupon().getMonthlyDiscountPerecentage(), 100.0f) == 0) {
                        // The coupon id is passed as the coupon code that startAPIUpgrade stores
                        // and sends.
                        startAPIUpgrade(((TabsActivity) getActivity()).getAppliedCoupon().getCouponId());
                    } else {
                        // Starts the store purchase with the product id and billing type taken
                        // from the product response.
                        mBillingProvider.getBillingManager().startPurchaseFlow(skuMonth.getSku(), skuMonth.getBillingType());
                    }
                } else {
                    // Set before branching, because startAPIUpgrade reads iRbChecked to choose the
                    // plan.
                    iRbChecked = 1;
                    if (getActivity() != null && isAdded() && ((TabsActivity) getActivity()).getAppliedCoupon() != null &&
                            Float.compare(((TabsActivity) getActivity()).getAppliedCoupon().getYearlyDiscountPerecentage(), 100.0f) == 0) {
                        startAPIUpgrade(((TabsActivity) getActivity()).getAppliedCoupon().getCouponId());
                    } else {
                        // Same as the month route, but with the store product chosen for the
                        // current yearly discount step.
                        mBillingProvider.getBillingManager().startPurchaseFlow(skuYear.getSku(), skuYear.getBillingType());
                    }
                }
            }
        }
    }

    @Override
    public void onErrorWhileSyncing(String errorMsg) {
        // Replaces this fragment with the failure screen, created with false, without adding a
        // back stack entry.
        SyncFailedFragment fragment = SyncFailedFragment.newInstance(false);
        if (getActivity() != null && isAdded())
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container,
                    fragment).commit();
    }

    /**
     * Records the upgrade locally and then asks the view model to perform it. The plan comes from
     * iRbChecked, and the key comes from the last upgradeInitiated. A coupon log id is sent only
     * when the plan's discount is nonzero, and the coupon code is passed through unchanged.
     */
    public void startAPIUpgrade(String couponCode) {
        if (getActivity() != null && isAdded()) {
            CouponModel couponModel = ((TabsActivity) getActivity()).getAppliedCoupon();

            // Month plan: the flag pair 1, 0 goes to both the stored Purchase and the upgrade
            // call. The year branch uses 0, 1.
            if (iRbChecked == 0) {
                String couponLogId = "";
                if (Float.compare(((TabsActivity) getActivity()).getAppliedCoupon().getMonthlyDiscountPerecentage(), 0.0f) != 0)
                    couponLogId = couponModel.getCouponLogId();

                // The purchase is written to preferences, tagged with the user's email, before the
                // view model call is made. This way the record exists whatever that call does.
                mPreferenceManager.addUnhandledPurchase(new Purchase(1, 0,
                        sUpgradeServerKey, couponCode, mPreferenceManager.getUserEmail(), couponLogId));

                upgradeProViewModel.upgrade(1, 0,
                        sUpgradeServerKey, couponCode, couponLogId);

            } else {
                String couponLogId = "";

                if (Float.compare(((TabsActivity) getActivity()).getAppliedCoupon().getYearlyDiscountPerecentage(), 0.0f) != 0)
                    couponLogId = couponModel.getCouponLogId();

                mPreferenceManager.addUnhandledPurchase(new Purchase(0, 1,
                        sUpgradeServerKey, couponCode, mPreferenceManager.getUserEmail(), couponLogId));

                upgradeProViewModel.upgrade(0, 1,
                        sUpgradeServerKey, couponCode, couponLogId);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {

        }
    }

    /**
     * Keeps the provider for later purchase flows and queries the products straight away.
     */
    public void onManagerReady(
            BillingProvider billingProvider) {
        this.mBillingProvider = billingProvider;

        handleManagerAndUiReady();
    }

    /**
     * Handles the product details response. It builds each plan's label and store product from the
     * list and the coupon's discounts. It reports an unusable coupon, hides the loader, and passes
     * the list to the activity. Each step is skipped if the fragment is no longer attached.
     */
    SkuDetailsResponseListener responseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
            if (getActivity() != null && isAdded()) {
                // Success needs both an OK response code and a non-null list. Anything else takes
                // the error branch below.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {

                    CouponModel couponModel = ((TabsActivity) getActivity()).getAppliedCoupon();
                    // Both discounts are read once and compared exactly with Float.compare, so a
                    // value such as 19.5 matches no step.
                    float yearlyDiscount = couponModel.getYearlyDiscountPerecentage();
                    float monthlyDiscount = couponModel.getMonthlyDiscountPerecentage();

                    for (SkuDetails details : skuDetailsList) {
                        Log.i(TAG, "Found sku: " + details);
                        // The store's price string is enlarged over its full length and used as
                        // the first line of a plan label.
                        SpannableString priceStr = new SpannableString(details.getPrice());
                        priceStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.upgrade_text_BIG)), 0, details.getPrice().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        if (getActivity() != null && isAdded()) {
                            // This check runs for every product in the list. With a 100 monthly
                            // discount, each pass rewrites the same free label and keeps skuMonth
                            // null, whatever the product.
                            if (Float.compare(monthlyDiscount, 100.0f) == 0) {
                                SpannableString upgradeProStr = new SpannableString(getString(R.string.upgrade_to_pro_free));
                                upgradeProStr.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.upgrade_text_BIG)), 0, upgradeProStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                SpannableString spannablePerMonth = new SpannableString(getString(R.string.upgrade_text_textpermonth));
                                spannablePerMonth.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textpermonth).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                CharSequence charSequence = TextUtils.concat(upgradeProStr, "\n", spannablePerMonth);

                                rbOneMonth.setText(charSequence);

                                skuMonth = null;
                            } else if (details.getSku().equals("com.talsavo.shepherdshield.onemonth")) {
                                SpannableString spannablePerMonth = new SpannableString(getString(R.string.upgrade_text_textpermonth));
                                spannablePerMonth.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textpermonth).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerMonth);

                                rbOneMonth.setText(charSequence);
                                skuMonth = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                        details.getDescription(), details.getType());
                            }

                            // The yearly discount chooses one product. At 100 the plan is free.
                            // Steps of 10 through 90 each match exactly one discounted product id.
                            // For example, at 30 only the thirty-percent product sets the year
                            // label and skuYear.
                            if (Float.compare(yearlyDiscount, 100.0f) == 0) {
                                SpannableString upgradeProStr = new SpannableString(getString(R.string.upgrade_to_pro_free));
                                upgradeProStr.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.upgrade_text_BIG)), 0, upgradeProStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                CharSequence charSequence = TextUtils.concat(upgradeProStr, "\n", spannablePerYear);

                                rbOneYear.setText(charSequence);

                                skuYear = null;
                            } else if (Float.compare(yearlyDiscount, 10.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.tenpercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (Float.compare(yearlyDiscount, 20.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.twentypercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (Float.compare(yearlyDiscount, 30.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.thirtypercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (Float.compare(yearlyDiscount, 40.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.fourtypercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (Float.compare(yearlyDiscount, 50.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.fiftypercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (Float.compare(yearlyDiscount, 60.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.sixtypercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (Float.compare(yearlyDiscount, 70.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.seventypercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (Float.compare(yearlyDiscount, 80.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.eightypercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (Float.compare(yearlyDiscount, 90.0f) == 0) {
                                if (details.getSku().equals("com.talsavo.shepherdshield.oneyear.ninetypercent")) {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            } else if (getActivity() != null && isAdded() && couponModel.getCouponId() != null && couponModel.getCouponId().length() == 0 && details.getSku().equals("com.talsavo.shepherdshield.oneyear")) {
                                {
                                    SpannableString spannablePerYear = new SpannableString(getString(R.string.upgrade_text_textperannum));
                                    spannablePerYear.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_medium)), 0, getString(R.string.upgrade_text_textperannum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    CharSequence charSequence = TextUtils.concat(priceStr, "\n", spannablePerYear);

                                    rbOneYear.setText(charSequence);
                                    skuYear = new SkuRowData(details.getSku(), details.getTitle(), details.getPrice(),
                                            details.getDescription(), details.getType());
                                }
                            }
                        }
                    }

                    // A plan that is neither free nor matched to a store product means the coupon is unusable
                    if ((Float.compare(yearlyDiscount, 100.0f) != 0 && (skuYear == null || skuYear.getSku().length() == 0))
                            || ((skuMonth == null || skuMonth.getSku().length() == 0) && Float.compare(monthlyDiscount, 100.0f) != 0)) {

                        // For example, with a yearly discount of 15 on a non-empty coupon, skuYear
                        // stays null, so this dialog appears. OK removes the coupon and leaves the
                        // screen.
                        if (getActivity() != null && isAdded())
                            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                                    .setTitle(getString(R.string.alert_error))
                                    .setMessage(getString(R.string.alert_coupon_error))
                                    .setCancelable(false)
                                    .setCancelable(false)
                                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (getActivity() != null && isAdded()) {
                                                ((TabsActivity) getActivity()).removeCoupon();
                                                ((TabsActivity) getActivity()).popBackStack();
                                            }
                                        }
                                    })
                                    .show();
                    }

                    // Hidden after the product checks, whether or not the coupon dialog was shown.
                    hideLoader();
                } else {
                    // Failure, or a null list, is reported through onError with code 212 and the
                    // no-data message.
                    com.talsavo.shepherdshield.models.Error error = new com.talsavo.shepherdshield.models.Error();
                    error.setCode(212);
                    error.setMessage(getString(R.string.alert_no_data_available));
                    onError(error);
                    hideLoader();
                }

                // Runs on both branches, so the activity receives whatever list arrived, including
                // null on failure.
                if (getActivity() != null)
                    ((TabsActivity) getActivity()).setSkuDetails(skuDetailsList);
            }
        }
    };

    /**
     * Asks the billing manager for the in-app product ids and queries their details
     * asynchronously. responseListener receives the result later on the main flow.
     */
    private void handleManagerAndUiReady() {
        List<String> skuList = mBillingProvider.getBillingManager().getSkus(BillingClient.SkuType.INAPP);
        mBillingProvider.getBillingManager().querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList, responseListener);
    }

    @OnClick(R.id.tv_have_coupon)
    public void applyCouponCode() {
        if (getActivity() != null && isAdded()) {
            // Added to the back stack, so going back recreates this fragment's view. That runs
            // onCreateView again, which re-queries products with the newly applied coupon.
            CouponFragment fragment = CouponFragment.newInstance();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container,
                    fragment).addToBackStack(null).commit();
        }
    }

    /**
     * Keeps at most one plan checked. Checking one button unchecks the other. The unchecked button
     * then fires this method again with isChecked false, which changes nothing, so the calls stop
     * there.
     */
    @OnCheckedChanged({R.id.rb_one_month, R.id.rb_one_year})
    public void onRadioButtonClicked(RadioButton radioButton) {
        boolean isChecked = radioButton.isChecked();
        switch (radioButton.getId()) {
            case R.id.rb_one_month:
                if (isChecked)
                    rbOneYear.setChecked(false);
                break;
            case R.id.rb_one_year:
                if (isChecked)
                    rbOneMonth.setChecked(false);
                break;
        }
    }
}
