/*
 * Shows the upgrade-success screen. onCreateView inflates its layout and binds the toolbar,
 * onActivityCreated makes the toolbar's navigation button go back, and onDestroyView releases the
 * binding.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

public class UpgradeSuccessFragment extends BaseFragment {

    @BindView(R.id.toolBar)
    Toolbar toolBar;

    private Unbinder unbinder;

    public static UpgradeSuccessFragment newInstance() {


        return new UpgradeSuccessFragment();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_upgrade_success, container, false);

        // The returned Unbinder is kept so onDestroyView can clear the toolbar field. Unbinding it
        // twice would throw.
        unbinder = ButterKnife.bind(this, view);

        return view;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is set in onActivityCreated, after onCreateView has bound toolBar, so the field is
        // already filled at this point.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });

    }

    private void onBackPressed() {
        // The check avoids popping once the fragment has been detached. The host must be a
        // TabsActivity, or the cast fails.
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

    }




}
