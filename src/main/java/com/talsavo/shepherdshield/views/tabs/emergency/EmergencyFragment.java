/*
 * Hosts the emergency tab: a list of contacts loaded through EmergencyController, plus buttons to
 * dial the police, dial the SOS number and report an incident. onCreateView binds the views,
 * builds the adapter over a list owned by this fragment and starts the fetch. The controller later
 * calls setContactsArray, onError and the loader methods. Contact rows, police and SOS lead to
 * call, which opens the dialer with the number filled in. The SOS number from each successful
 * fetch is also saved in preferences, so the SOS button can use an earlier fetch's number when
 * this session has none.
 */
package com.talsavo.shepherdshield.views.tabs.emergency;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.EmergencyContact;
import com.talsavo.shepherdshield.models.EmergencyContactList;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;

public class EmergencyFragment extends BaseFragment implements IEmergencyView, EmergencyContactAdapter.OnItemClickListener {

    //-----------------UI Items--------------------//
    @BindView(R.id.rv_emergency)
    RecyclerView rvEmergency;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.btn_retry)
    Button btnRetry;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    //---------------------------------------------//

    private ArrayList<EmergencyContact> emergencyContactArrayList;
    /**
     * Shares emergencyContactArrayList by reference, so setContactsArray updates the rows by
     * refilling that list and calling notifyDataSetChanged.
     */
    private EmergencyContactAdapter emergencyContactAdapter;
    private EmergencyController mEmergencyController;
    private Unbinder unbinder;

    private PreferenceManager mPreferenceManager;

    public static EmergencyFragment newInstance(){
        EmergencyFragment emergencyFragment = new EmergencyFragment();

        // An empty Bundle is attached, so getArguments returns a bundle rather than null.
        Bundle args = new Bundle();
        emergencyFragment.setArguments(args);

        return emergencyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_emergency, container, false);

        mPreferenceManager = PreferenceManager.getInstance(getActivity());
        // Fills the @BindView fields and wires the @OnClick handlers. They stay valid until
        // unbinder.unbind() in onDestroyView, and the null checks elsewhere cover callbacks that
        // arrive after that.
        unbinder = ButterKnife.bind(this, v);

        emergencyContactArrayList = new ArrayList<>();

        mEmergencyController = new EmergencyController(this, getContext());

        emergencyContactAdapter = new EmergencyContactAdapter(getActivity(), emergencyContactArrayList);
        // Set before the list is shown so call-icon taps reach onCallClick.
        emergencyContactAdapter.setOnItemClickListener(this);

        rvEmergency.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvEmergency.setAdapter(emergencyContactAdapter);

        Log.d("resumed", "EmergencyFragment");
        // A fetch starts every time the view is created, including when the fragment's view is
        // rebuilt.
        mEmergencyController.fetchContacts();

        return v;
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        super.onError(error);

        // The server message goes into the empty-state text and retry appears. llEmpty is shown
        // only while tvEmpty is still bound.
        if(getActivity() != null){
            if(tvEmpty != null){
                tvEmpty.setText(error.getMessage());
                llEmpty.setVisibility(View.VISIBLE);
            }

            if(btnRetry != null){
                btnRetry.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and their click listeners, so this fragment's view fields are
        // null from here on.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCallClick(View v, int position) {
        // A row tapped right after the list was notified has no position (-1).
        if (position < 0) return;
        call(emergencyContactArrayList.get(position).getContactNo());
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the shared flag is set, a zero-length animation replaces the transition, so the
        // switch is instant.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * SOS number from the latest successful fetch. It is null until one arrives.
     */
    private String sosNumber;

    @Override
    public void setContactsArray(EmergencyContactList emergencyContactList) {
        if(getActivity() != null){
            sosNumber = emergencyContactList.getSosContact();
            // Saved before the getView check, so the number is kept even when the view is already
            // gone.
            mPreferenceManager.setSosNumber(sosNumber);
            if (getView() == null) return;

            // Refilled in place rather than reassigned, because the adapter reads this same list.
            emergencyContactArrayList.clear();
            emergencyContactArrayList.addAll(emergencyContactList.getContactList());

            // An empty result shows the no-data message and hides retry, because the request
            // itself succeeded.
            if(emergencyContactArrayList.size() == 0){
                llEmpty.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.GONE);

                if(tvEmpty != null){
                    tvEmpty.setText(getString(R.string.alert_no_data_available));
                }

            }else{
                llEmpty.setVisibility(View.GONE);
                btnRetry.setVisibility(View.GONE);
            }

            emergencyContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoader(String message) {
        super.showLoader(message);

        if(getActivity() != null){
            // INVISIBLE, unlike GONE, keeps the empty-state block's space in the layout while
            // loading.
            llEmpty.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.call_police)
    public void callPolice(){
        call("911");
    }

    @OnClick(R.id.sos)
    public void sendSOS(){
        // Prefers the number from this session's fetch and falls back to the one saved by an
        // earlier fetch.
        if(sosNumber != null && sosNumber.length() > 0){
            call(sosNumber);
        }else{
            call(mPreferenceManager.getSosNumber());
        }
    }

    @OnClick(R.id.report_it)
    public void reportIt(){
        // Only a stored type equal to "guest" gets the sign-in prompt. Null, empty or any other
        // type goes to the three TabsActivity calls below, in that order.
        if(mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0  && mPreferenceManager.getUserType().equals("guest")) {

            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_title))
                    .setCancelable(false)
                    .setMessage(getString(R.string.guest_signIn_prompt))
                    .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setPositiveButton(getString(R.string.alert_sign_in), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Stored user data is cleared before the user is sent to the login
                            // screen.
                            PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                            ((TabsActivity)getActivity()).proceedToLogin(false);
                        }
                    })
                    .show();
        }else{
            ((TabsActivity)getActivity()).checkMore();
            ((TabsActivity)getActivity()).reportIncidentList();
            ((TabsActivity)getActivity()).reportIncident();
        }
    }

    @OnClick(R.id.btn_retry)
    public void retry(){
        mEmergencyController.fetchContacts();
    }

    public void call(String number){
        // ACTION_DIAL opens the dialer with the number filled in, and the user still presses call.
        // Uri.fromParts puts the number in as the tel scheme-specific part.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));

        // The fragment must be attached to an activity before it can start an activity or build a
        // dialog. If it isn't, nothing happens.
        if(getActivity() != null && isAdded() && Utilities.isCallingSupported(getActivity(), callIntent)){
            startActivity(callIntent);
        }else{
            if(getActivity() != null && isAdded()) {
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_error))
                        .setCancelable(false)
                        .setMessage(getString(R.string.alert_no_dialer_found))
                        .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both OK and cancel hide the loader, so the error dialog doesn't
                                // leave a loader showing.
                                hideLoader();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                hideLoader();
                            }
                        })
                        .show();
            }
        }
    }
}
