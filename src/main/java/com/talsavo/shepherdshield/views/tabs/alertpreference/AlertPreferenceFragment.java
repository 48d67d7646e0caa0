/*
 * Screen for viewing and editing alert preferences. onCreateView binds views, creates an empty
 * AlertPreferences shared with the adapter, creates both controllers and starts the fetch.
 * setAlertsPreferences then copies the fetched lists into that shared object. save reads the
 * checked flags back from the adapter's model, collects the selected IDs and hands them to the
 * save controller, whose callbacks lead to a success or error dialog. onDestroyView unbinds views
 * and clears both controllers' weak references, so late responses are ignored.
 */
package com.talsavo.shepherdshield.views.tabs.alertpreference;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.talsavo.shepherdshield.models.AlertPreferenceSelected;
import com.talsavo.shepherdshield.models.AlertPreferences;
import com.talsavo.shepherdshield.models.AlertPriority;
import com.talsavo.shepherdshield.models.AlertType;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;
import java.util.List;

public class AlertPreferenceFragment extends BaseFragment implements IAlertPrefView
{
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.rv_alert_types)
    RecyclerView rvAlertTypes;
    @BindView(R.id.ll_empty) FrameLayout llEmpty;
    @BindView(R.id.btn_retry) Button btnRetry;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    @BindView(R.id.rl_content) RelativeLayout rlContent;
    private Unbinder unbinder;
    private AlertPrefController mAlertPrefController;
    private AlertPrefAdapter mAlertPrefAdapter;
    /**
     * Given to the adapter in onCreateView and refilled in place, never replaced, so the adapter's
     * reference stays valid.
     */
    private AlertPreferences alertPreferencesLocal;
    private AlertPrefSaveController mAlertPrefSaveController;

    public AlertPreferenceFragment()
    {
    }

    /**
     * Arguments are set but empty; nothing here reads them.
     */
    public static AlertPreferenceFragment newInstance()
    {
        AlertPreferenceFragment fragment = new AlertPreferenceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_alert_preference, container, false);
        unbinder = ButterKnife.bind(this, view);

        alertPreferencesLocal = new AlertPreferences();
        mAlertPrefAdapter = new AlertPrefAdapter(alertPreferencesLocal);

        rvAlertTypes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAlertTypes.setAdapter(mAlertPrefAdapter);

        // Created after the adapter, since the fetch result is copied into alertPreferencesLocal,
        // which the adapter already holds.
        mAlertPrefController = new AlertPrefController(this, getContext());
        mAlertPrefSaveController = new AlertPrefSaveController(this, getContext());

        mAlertPrefController.fetchAlertTypes();

        return view;
    }

    @OnClick(R.id.alertpref_save)
    public void save()
    {
        // The checkbox listeners keep this model current, so it holds the user's latest choices.
        List<AlertType> localAlertTypes = mAlertPrefAdapter.getPref().getAlertTypes();
        List<AlertPriority> localAlertPriorities = mAlertPrefAdapter.getPref().getAlertPriorities();


        ArrayList<String> alertTypeids = new ArrayList<>();
        ArrayList<String> alertPriorityids = new ArrayList<>();

        for (int x = 0; x < localAlertTypes.size(); x++)
        {
            if (localAlertTypes.get(x).isSelected())
            {
                alertTypeids.add(localAlertTypes.get(x).getAlertTypeId());
            }
        }

        for (int x = 0; x < localAlertPriorities.size(); x++)
        {
            if (localAlertPriorities.get(x).isSelected())
            {
                // For priorities, the getPriority string (also the checkbox label) is what gets
                // sent as the ID.
                alertPriorityids.add(localAlertPriorities.get(x).getPriority());
            }
        }


        // Empty ID lists are passed on unchanged; saveAlertTypes decides whether to reject them.
        AlertPreferenceSelected alertPreferenceSelected = new AlertPreferenceSelected(alertTypeids, alertPriorityids);
        mAlertPrefSaveController.saveAlertTypes(alertPreferenceSelected);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Unbinding nulls the bound view fields; clearing the controllers' references then stops
        // their callbacks from touching those fields.
        unbinder.unbind();
        mAlertPrefController.onDestroy();
        mAlertPrefSaveController.onDestroy();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // toolbar is bound in onCreateView, which runs before onActivityCreated.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    private void onBackPressed()
    {
        // getActivity is null once detached; the cast requires the host to be a TabsActivity.
        if (getActivity() != null)
        {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // When the flag is set, a zero-duration animation replaces the normal transition, so the
        // fragment swaps instantly.
        if (Utilities.sDisableFragmentAnimations)
        {
            Animation a = new Animation()
            {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void hideLoader()
    {
        super.hideLoader();

        // Reveals the content hidden by showLoader.
        rlContent.setVisibility(View.VISIBLE);
    }

    public void showLoader(String pMessage)
    {
        super.showLoader(pMessage);
        // Both content and the empty panel are hidden while a request is pending.
        rlContent.setVisibility(View.INVISIBLE);
        llEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setAlertsPreferences(AlertPreferences pAlertPreferences)
    {
        // The empty panel appears only when both lists are empty, with retry hidden because the
        // request itself succeeded. If just one list is empty, the list still shows both headings.
        if ((pAlertPreferences.getAlertTypes().size() <= 0) && (pAlertPreferences.getAlertPriorities().size() <= 0))
        {
            llEmpty.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.GONE);
            if (tvEmpty != null)
            {
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            }
        }
        else
        {
            llEmpty.setVisibility(View.GONE);
        }

        // Clear then addAll keeps the same list objects the adapter reads; notifyDataSetChanged
        // then rebinds every row.
        alertPreferencesLocal.getAlertTypes().clear();
        alertPreferencesLocal.getAlertTypes().addAll(pAlertPreferences.getAlertTypes());
        alertPreferencesLocal.getAlertPriorities().clear();
        alertPreferencesLocal.getAlertPriorities().addAll(pAlertPreferences.getAlertPriorities());

        mAlertPrefAdapter.notifyDataSetChanged();
    }

    public void onAlertsPreferencesSaved()
    {
        if (getActivity() != null)
        {
            // Not cancelable, so the user must press OK, which hides the loader and leaves the
            // screen.
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setMessage(R.string.alert_alert_preference_set)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            hideLoader();
                            ((TabsActivity) getActivity()).popBackStack();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            hideLoader();
                        }
                    })
                    .show();
        }
    }

    @OnClick(R.id.btn_retry)
    public void retry()
    {
        // fetchAlertTypes calls showLoader, which hides the empty panel and retry button until the
        // new result arrives.
        mAlertPrefController.fetchAlertTypes();
    }

    public void onError(Error pError)
    {
        if (getActivity() != null)
        {
            // The empty panel is shown with a retry button and the error text, so a failed fetch
            // leaves a way to try again.
            llEmpty.setVisibility(View.VISIBLE);

            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_error))
                    .setMessage(pError.getMessage())
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            hideLoader();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            hideLoader();
                        }
                    })
                    .show();

            // The loader is hidden at once, not only when the dialog is dismissed.
            hideLoader();

            btnRetry.setVisibility(View.VISIBLE);
            if (tvEmpty != null)
            {
                tvEmpty.setText(pError.getMessage());
            }
        }
    }
}
