/*
 * Lists Category items in a RecyclerView, loads them through SecurityToolsController and opens a
 * detail screen for a tapped item. onCreateView creates one categories list, gives that same list
 * to the adapter and then starts the fetch. The controller answers through the ISecurityView
 * callbacks setSecurityArray, onError and showLoader. setSecurityArray refills the shared list in
 * place and switches the empty panel (llEmpty, tvEmpty, btnRetry) between its no-data, error and
 * hidden states. The retry button runs the same fetch again.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Category;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;

/**
 * Security tools list
 * */
public class SecurityToolsFragment extends BaseFragment implements ISecurityView,
        SecurityToolsAdapter.OnItemClickListener {

    /**
     * These four fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder in onDestroyView, which is why every callback null-checks them before use.
     */
    @BindView(R.id.rv_security_or_loc) RecyclerView rvSecurity;
    @BindView(R.id.ll_empty) LinearLayout llEmpty;
    @BindView(R.id.btn_retry) Button btnRetry;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    private SecurityToolsController mSecurityToolsController;
    /**
     * The adapter holds this same list instance, so it must only be refilled and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private ArrayList<Category> categories;
    private SecurityToolsAdapter securityToolsAdapter;
    private Unbinder unbinder;

    /**
     * The arguments bundle is empty; the screen needs no input.
     */
    public static SecurityToolsFragment newInstance() {
        SecurityToolsFragment fragment = new SecurityToolsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_tools, container, false);
        // Binding must happen before rvSecurity is used a few lines below, because until then the
        // field is null.
        unbinder = ButterKnife.bind(this, view);
        categories = new ArrayList<>();
        mSecurityToolsController = new SecurityToolsController(this, getContext());
        securityToolsAdapter = new SecurityToolsAdapter(getActivity(), categories);
        securityToolsAdapter.setOnItemClickListener(this);
        rvSecurity.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSecurity.setAdapter(securityToolsAdapter);
        Log.d("resumed","EmergencyFragment");
        // The fetch starts only after the adapter is attached, so a result can be shown as soon as
        // it arrives.
        mSecurityToolsController.fetchTools();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null, and controller callbacks that arrive late
        // skip their view updates through the null checks.
        unbinder.unbind();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        super.onError(error);
        if(tvEmpty!=null) {
            tvEmpty.setText(error.getMessage());
        }
        if(btnRetry!=null) {
            btnRetry.setVisibility(View.VISIBLE);
        }
        if(llEmpty!=null) {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {

            // getActivity() is null once the fragment is detached, so the click is ignored then;
            // position indexes categories, the same list the adapter displays.
            if(getActivity()!=null && isAdded() ) {
                ((TabsActivity) getActivity()).hideKeyboard();
                Gson gson = new Gson();
                // The chosen Category is serialized to a JSON string so it can be handed to the
                // activity as plain text.
                String categoryJson = gson.toJson(categories.get(position));
                ((TabsActivity) getActivity()).toolsDetail(categoryJson);
            }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, a zero-length animation is returned so the fragment
        // transition completes instantly.
        if (Utilities.sDisableFragmentAnimations) {
            // Animation is abstract, so an empty anonymous subclass is needed to get an instance.
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @OnClick(R.id.btn_retry)
    public void retry(){
        mSecurityToolsController.fetchTools();
    }

    @Override
    public void setSecurityArray(ArrayList<Category> fetchedCategories) {
        // clear plus addAll keeps the list instance the adapter already references.
        categories.clear();
        categories.addAll(fetchedCategories);
        // An empty result shows the panel with the no-data text and hides retry, since nothing
        // failed; a non-empty result hides the whole panel.
        if(fetchedCategories.size()==0){
            if(llEmpty!=null) {
                llEmpty.setVisibility(View.VISIBLE);
            }
            if(btnRetry!=null) {
                btnRetry.setVisibility(View.GONE);
            }
            if(tvEmpty!=null) {
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            }
        }else{
            if(llEmpty!=null) {
                llEmpty.setVisibility(View.GONE);
            }
            if(btnRetry!=null) {
                btnRetry.setVisibility(View.GONE);
            }
        }
       // The adapter is notified in both branches, so an empty result also clears any rows shown
       // before.
       securityToolsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoader(String loadingMessage) {
        super.showLoader(loadingMessage);
        if(llEmpty!=null) {
            // INVISIBLE rather than GONE hides the panel while the loader runs but keeps its
            // layout space.
            llEmpty.setVisibility(View.INVISIBLE);
        }
    }
}
