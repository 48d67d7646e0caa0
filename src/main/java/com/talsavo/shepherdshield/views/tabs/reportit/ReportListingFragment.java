/*
 * Shows the user's incident reports in a list and lets them add a report, delete one or retry
 * loading. onCreateView binds the views, builds the shared reports list, the two controllers and
 * the adapter, then starts a fetch. Results come back through the view callbacks setReportsArray
 * and onError, which refill the list and switch the empty panel and retry button. A confirmed
 * delete sends the row index to the deletion controller, and reportDeleted later removes that same
 * index. Bound views exist only between binding in onCreateView and unbinding in onDestroyView, so
 * the callbacks check getView or null fields before touching them.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.IncidentReport;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportListingFragment extends BaseFragment implements IReportListingView , ReportItAdapter.OnItemClickListener {



    /**
     * Message line inside the empty panel; it shows either the error text from onError or the
     * no-data string.
     */
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_listing, container, false);
        // Kept so onDestroyView can release the bindings; after that every bound field is null.
        unbinder = ButterKnife.bind(this, rootView);
        // setReportsArray and reportDeleted change this list in place and never reassign it.
        reports = new ArrayList<>();
        // Both controllers get this fragment as their view, so their replies land in the callbacks
        // below.
        mReportListingController = new ReportListingController(this,getContext());
        mReportDeletedController = new ReportDeletedController(this,getContext());
        // The adapter holds this same list object, so rows change only when the list is edited in
        // place and a notify call follows.
        alertsAdapter = new ReportItAdapter(getActivity(), reports);
        // Rows are laid out in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        alertsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(alertsAdapter);
        // The fetch starts before the view is returned, so a reply can only arrive after binding
        // has finished.
        mReportListingController.fetchReports();
        return rootView;
    }

    @OnClick(R.id.iv_add)
    public void addReport() {
        // The host is cast to TabsActivity, so this fragment must be hosted by that activity.
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).reportIncident();
        }
    }

    @Override
    public void onAlertClick(View v, int position) {

    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        super.onError(error);
        // A reply can arrive after onDestroyView has nulled the bound fields, hence each field is
        // checked first.
        if(llEmpty != null) {
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null) {
                tvEmpty.setText(error.getMessage());
            }
            if (btnRetry != null) {
                btnRetry.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onAlertDeleteClick(View v, int position) {
        // A row tapped right after the list was notified has no position (-1).
        if (position < 0) return;

        if (getActivity() != null && isAdded()) {

            // The dialog cannot be dismissed by tapping outside it, so the user must pick OK or
            // Cancel.
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_title))
                    .setCancelable(false)
                    .setMessage(getString(R.string.alert_delete_alet_prompt))
                    .setPositiveButton(getString(R.string.alert_okay), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // position is the index captured when the dialog opened. It goes to
                            // the controller so that reportDeleted removes the same index.
                            mReportDeletedController.deleteIncident(reports.get(position).getIncidentId(),position);
                        }
                    })
                    .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        }
    }

    /*
    * Sets up the toolbar navigation button to go back
    * */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // onCreateView has already bound toolbar by the time this runs, so the field is set here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Pops the back stack of the hosting activity
     */
    private void onBackPressed() {
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    /**
     * Arguments are an empty bundle; nothing is passed in.
     */
    public static ReportListingFragment newInstance() {
        ReportListingFragment fragment = new ReportListingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Clears and refills the shared list rather than replacing it, keeping the adapter's reference
     * valid. For example, going from 3 reports to 0 hides every row and shows the empty panel with
     * the no-data text and no retry button.
     */
    @Override
    public void setReportsArray(List<IncidentReport> reports) {
        if (getView() == null) return;
        this.reports.clear();
        this.reports.addAll(reports);
        alertsAdapter.notifyDataSetChanged();
        if (reports.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.GONE);
            if (tvEmpty != null) {
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            }
        } else {
            llEmpty.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoader(String loadingMsg) {
        super.showLoader(loadingMsg);
        // INVISIBLE hides the empty panel but keeps its space in the layout while the loader is
        // shown.
        llEmpty.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        // Issues the same fetch as onCreateView; its result again goes through setReportsArray or
        // onError.
        mReportListingController.fetchReports();
    }

    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @BindView(R.id.toolBar) Toolbar toolbar;

    @BindView(R.id.rv_alerts) RecyclerView recyclerView;

    private ReportItAdapter alertsAdapter;

    private ReportListingController mReportListingController;

    @BindView(R.id.ll_empty) LinearLayout llEmpty;

    @BindView(R.id.btn_retry) Button btnRetry;

    private ReportDeletedController mReportDeletedController;

    private ArrayList<IncidentReport> reports;
    private Unbinder unbinder;

    /**
     * Removes the index passed to deleteIncident. For example, with 3 reports and position 1, two
     * remain and the empty panel stays hidden; deleting the last remaining report shows the
     * no-data text.
     */
    @Override
    public void reportDeleted(int position) {
        if (getView() == null) return;
        reports.remove(position);
        alertsAdapter.notifyItemRemoved(position);
        if (reports.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null) {
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            }
            btnRetry.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes the click listeners set up at binding.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the flag is set, an empty animation lasting 0 ms is returned so the fragment
        // transition happens at once.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }


}
