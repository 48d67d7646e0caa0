/*
 * Screen where the user types a coupon code and applies it. The apply button trims the input and
 * rejects blank text with a toast. Otherwise the code goes through CouponViewModel to
 * CouponController, which calls back couponApplied with the server's CouponModel. That model is
 * stored on TabsActivity. The toolbar's navigation button pops the back stack.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.CouponModel;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

public class CouponFragment extends BaseFragment implements ICouponFragment{

    private CouponViewModel couponViewModel;
    @BindView(R.id.et_coupon) EditText etCoupon;
    @BindView(R.id.toolBar) Toolbar toolBar;
    Unbinder unbinder;
      private CouponController mCouponController;

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        // The controller is created before the view model, because setContext below needs it.
        mCouponController=new CouponController(this,getContext());
        setHasOptionsMenu(true);
        unbinder=ButterKnife.bind(this,view);
        // The view model is scoped to this fragment; setContext runs on every view creation, so it
        // always holds the current fragment and controller.
        couponViewModel = new ViewModelProvider(this).get(CouponViewModel.class);
        couponViewModel.setContext(CouponFragment.this, mCouponController);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so toolBar is already bound here.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void onBackPressed() {
        if(getActivity()!=null){
            ((TabsActivity)getActivity()).popBackStack();
        }
    }

    @OnClick(R.id.btn_apply) public void applyCoupon(){
        // The code is trimmed before checking, so "  " has length 0 and shows the empty-coupon
        // toast instead of making a request.
        if(etCoupon.getText().toString().trim().length()>0){
            couponViewModel.applyCoupon(etCoupon.getText().toString().trim());
        }else{
            Toast.makeText(getActivity(), R.string.alert_empty_coupon,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void couponApplied(CouponModel couponModel) {
        // The result can arrive after the fragment has left its activity, so the activity is
        // checked before it is used.
        if(getActivity()!=null){
            ((TabsActivity) getActivity()).setAppliedCoupon(couponModel);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and the apply button listener.
        unbinder.unbind();
    }
}
