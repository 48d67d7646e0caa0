/*
 * Shows the user's alerts with live text search, a priority and type filter, deletion, sharing and
 * opening of details. Two lists are kept: alertsCopy holds every alert from the last load, and
 * alerts holds the subset on screen, which is the list given to the adapter and is changed in
 * place. A load runs setAlertsArray, which fills both lists and then calls search with the text
 * already in the box. search rebuilds alerts from alertsCopy and ends in filter, which prunes by
 * type and priority and refreshes the adapter. The prompt banner, empty panel and retry button are
 * shown or hidden along the way.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.models.AlertType;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the IAlertsView for the controllers and as the row click listener for AlertsAdapter.
 */
public class AlertsFragment extends BaseFragment implements IAlertsView, AlertsAdapter.OnItemClickListener {


    @BindView(R.id.rv_alerts)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.filterAlerts)
    ImageView filterAlerts;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_alert_prompt)
    RelativeLayout llAlertPrompt;

    private Unbinder unbinder;
    private AlertsAdapter alertsAdapter;
    /**
     * Rows on screen, in display order; the positions passed to the row callbacks index into this
     * list, not into alertsCopy.
     */
    private ArrayList<Alert> alerts;
    private AlertsController mAlertsController;
    private DeleteController mDeleteController;
    private PreferenceManager mPreferenceManager;
    private AlertViewModel alertViewModel;
    /**
     * Selected priority names, copied from TabsActivity when the view is created; an empty set
     * means no priority filtering.
     */
    private Set<String> priorities;
    /**
     * Selected type; a null getAlertTypeId means no type filter, otherwise alerts are matched
     * against getAlertTypeName.
     */
    private AlertType alertType;

    /**
     * Every alert from the last load, unfiltered; search rebuilds from this list, so a filter can
     * be loosened without reloading.
     */
    private ArrayList<Alert> alertsCopy;

    public static AlertsFragment newInstance() {
        Bundle args = new Bundle();
        AlertsFragment fragment = new AlertsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPreferenceManager = PreferenceManager.getInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_alerts, container, false);
        // Binding must come before any use of the view fields, including tvAlertText just below;
        // the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(AlertsFragment.this, view);
        // The banner rules run in order and later checks win: a complete profile hides it,
        // otherwise it shows with pro or default text; a guest then sees it with guest text, and a
        // trial user has it hidden. Example: an incomplete profile with user type trial ends
        // hidden.
        if (mPreferenceManager.getProfileComplete()) {
            llAlertPrompt.setVisibility(View.GONE);
        } else {
            llAlertPrompt.setVisibility(View.VISIBLE);
            if (mPreferenceManager.getUserType().equals("pro")) {
                tvAlertText.setText(R.string.alert_text_change_pro);
            } else {
                tvAlertText.setText(R.string.alert_text_change);
            }
        }

        if (mPreferenceManager.getUserType().equals("guest")) {
            llAlertPrompt.setVisibility(View.VISIBLE);
            tvAlertText.setText(R.string.alert_text_change_guest);
        }
        if (mPreferenceManager.getUserType().equals("trial")) {
            llAlertPrompt.setVisibility(View.GONE);
        }
        // New containers on each view creation, so a recreated view starts empty until the fetch
        // below answers.
        alerts = new ArrayList<Alert>();
        alertType = new AlertType();
        alertsCopy = new ArrayList<>();
        priorities = new HashSet<>();
        mAlertsController = new AlertsController(this, this.getContext());
        mDeleteController = new DeleteController(this, this.getContext());
        alertsAdapter = new AlertsAdapter(getActivity(), alerts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        alertsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(alertsAdapter);
        // Starting a drag hides the soft keyboard so it does not cover rows while the user
        // scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((TabsActivity) getActivity()).hideKeyboard();
                }
            }
        });
        // Filter state lives in TabsActivity; its priorities are copied into this fragment's own
        // set, and its type replaces the empty default created above.
        if (getActivity() != null && isAdded()) {
            priorities.addAll(((TabsActivity) getActivity()).getAlertFilterPriorities());
            alertType = ((TabsActivity) getActivity()).getAlertFilterType();
        }
        // The view model gets this fragment and both controllers before fetchAlerts starts the
        // first load; retry repeats that same call.
        alertViewModel = new ViewModelProvider(this).get(AlertViewModel.class);
        alertViewModel.setContext(this, mAlertsController, mDeleteController);
        alertViewModel.fetchAlerts();
        return view;
    }


    /**
     * Runs on each text change, so the list is searched and filtered again on every keystroke.
     */
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void searchTextChanged(CharSequence text) {
        search(text.toString());
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        alertViewModel.fetchAlerts();
    }

    @OnClick(R.id.filterAlerts)
    public void filterClick() {
        ((TabsActivity) getActivity()).filterView();
    }

    /**
     * Asks for confirmation in a non-cancelable dialog; on OK the alert at this position in the
     * displayed list is deleted through the view model, and DeleteController later hands the
     * stored position to alertDeleted. Cancel only closes the dialog.
     */
    @Override
    public void onAlertDeleteClick(View view, final int position) {
        if (getActivity() != null && isAdded()) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle(getString(R.string.alert_title)).setMessage(getString(R.string.alert_delete_alet_prompt)).setCancelable(false).setPositiveButton(getString(R.string.alert_okay), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alertViewModel.delete(alerts.get(position).getAlertId(), position);
                }
            }).setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            }).show();
        }
    }

    /**
     * Shares the preference share link followed directly by the alert id, with no separator added,
     * as plain text through the system chooser.
     */
    @Override
    public void onAlertUploadClick(View view, int position) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(android.content.Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, mPreferenceManager.getShareLink() + alerts.get(position).getAlertId());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
    }

    /**
     * Marks the tapped alert read on its entry in alertsCopy; both lists hold the same Alert
     * objects, because search takes its references from alertsCopy, so the row on screen shows the
     * change and a later search keeps it. The detail screen then receives the alert both as Gson
     * JSON and as the object.
     */
    @Override
    public void onAlertClick(final View view, final int position) {
        if (getActivity() != null && isAdded()) {
            final int index = alertsCopy.indexOf(alerts.get(position));
            alertsCopy.get(index).setReadStatus(1);
            ((TabsActivity) getActivity()).hideKeyboard();
            Gson gson = new Gson();
            ((TabsActivity) getActivity()).alertDetail(gson.toJson(alerts.get(position)), alerts.get(position));
        }
    }

    @Override
    public void onFragmentResumed(Set<String> priorities, AlertType alertType) {
    }

    /**
     * INVISIBLE rather than GONE keeps the empty panel's space in the layout while the loader
     * shows.
     */
    @Override
    public void showLoader(String loaderMessage) {
        super.showLoader(loaderMessage);
        if (llEmpty != null) {
            llEmpty.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAlertsArray(List<Alert> alertsArray) {
        // Does nothing once the view is gone, because unbind has nulled the bound views by then.
        if (getView() == null) return;
        if (getActivity() != null && isAdded()) {
            // Both lists are refilled from the same input, so each alert object appears in both.
            alerts.clear();
            alerts.addAll(alertsArray);
            alertsCopy.clear();
            alertsCopy.addAll(alertsArray);
            if (alertsArray.size() == 0) {

                llEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
                if (tvEmpty != null) {
                    tvEmpty.setText(getString(R.string.alert_no_data_available));
                }
                btnRetry.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            }
            alertsAdapter.notifyDataSetChanged();
            // Applies the text already typed and the current filters to the new data; this also
            // ends in notifyDataSetChanged through filter.
            search(etSearch.getText().toString());
            hideLoader();
        }

    }

    @Override
    public void alertDeleted(int position) {
        // position is an index into the displayed list as it was when the delete was requested.
        if (getView() == null) return;
        Toast.makeText(getActivity(), getString(R.string.alert_alert_deleted), Toast.LENGTH_SHORT).show();
        // The alertsCopy entry is found through alerts.get(position), so it has to be removed
        // before the alerts entry; the reverse order would look up the wrong alert or run past the
        // end.
        alertsCopy.remove(alertsCopy.indexOf(alerts.get(position)));
        alerts.remove(position);
        alertsAdapter.notifyDataSetChanged();

        if (alerts.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null) {
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            }
            btnRetry.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Error error) {
        // Only acts while the view is bound. The message goes into a non-cancelable dialog and
        // also into the empty panel with the retry button shown, so it stays readable after the
        // dialog closes.
        if (getActivity() != null && isAdded()) {
            if (llEmpty != null) {
                llEmpty.setVisibility(View.VISIBLE);
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle(getString(R.string.alert_error)).setMessage(error.getMessage()).setCancelable(false).setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideLoader();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hideLoader();
                    }
                }).show();
                // The loader is hidden at once as well as when the dialog closes, so it does not
                // stay up behind the dialog.
                hideLoader();
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
                if (tvEmpty != null) {
                    tvEmpty.setText(error.getMessage());
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and listeners; callbacks that arrive afterwards have to
        // check getView or the fields for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When Utilities.sDisableFragmentAnimations is set, an empty animation of zero length is
        // returned so the fragment transition happens at once.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Rebuilds alerts from alertsCopy: an empty query keeps every alert, otherwise an alert stays
     * when its title or short message contains the query, both lowercased. Example: typing 'Fire'
     * keeps an alert titled 'Wildfire nearby'. filter then narrows the result further.
     */
    public void search(String search) {
        alerts.clear();
        if (search.isEmpty()) {
            alerts.addAll(alertsCopy);
        } else {
            search = search.toLowerCase();
            for (Alert alert : alertsCopy) {
                if (alert.getAlertTitle().toLowerCase().contains(search) || alert.getAlertShortMessage().toLowerCase().contains(search)) {
                    alerts.add(alert);
                }
            }
        }
        // filter repeats this empty-state check on the final count, so its result is the one that
        // stays on screen.
        if (alerts.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null) {
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            }
            btnRetry.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
        }
        filter(priorities, alertType);
    }

    /**
     * Shows the active filter icon when any priority or a type is chosen, then removes the alerts
     * failing either test and refreshes the adapter.
     */
    public void filter(Set<String> priorities, AlertType alertType) {
        if (priorities.size() <= 0 && alertType.getAlertTypeId() == null) {
            filterAlerts.setImageResource(R.drawable.ic_filter_24dp);
        } else {
            filterAlerts.setImageResource(R.drawable.ic_filter_active);
        }
        // Drop alerts that don't match the selected type or any of the selected priorities
        ArrayList<Alert> tempAlerts = new ArrayList<>();
        // The loop walks a copy because alerts is modified inside it; removing from the list being
        // iterated would throw ConcurrentModificationException.
        tempAlerts.addAll(alerts);
        for (Alert alert : tempAlerts) {
            // Type test: with a type chosen, an alert whose type differs from the chosen type
            // name, ignoring case, is removed and the priority test is skipped.
            if (alertType.getAlertTypeId() != null)
                if (!alert.getAlertType().toLowerCase().equals(alertType.getAlertTypeName().toLowerCase())) {
                    if (alertType.getAlertTypeId() != null)
                        alerts.remove(alert);
                    continue;
                }
            boolean isFound = false;
            // Priority test: with an empty set every alert passes; otherwise the alert's priority
            // has to equal one of the set, ignoring case. Example: the set {'High'} keeps an alert
            // with priority 'high' and drops one with 'Low'.
            if (priorities.size() != 0) {

                for (String priority : priorities) {
                    if (alert.getAlertPriority().toLowerCase().equals(priority.toLowerCase())) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    alerts.remove(alert);
                }
            }
        }
        if (alerts.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
        }
        alertsAdapter.notifyDataSetChanged();
    }

    /**
     * Bound like the fields above, by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.tv_alerttext)
    TextView tvAlertText;
}
