/*
 * Shows the More tab as an expandable menu built from the stored user type, and sends each tap to
 * a screen or action on the hosting TabsActivity. onCreateView binds the list view and connects a
 * ViewModel to a ProfileTypeController. onActivityCreated then builds the items, child lists and
 * adapters, so the list only works after both have run. Group taps go to onItemClick, and the
 * children of the group with id 15 open the terms or privacy screens. Several entries show a
 * sign-in prompt to guests, and the upgrade entry fetches the profile before setProfileDetails
 * decides the next step.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.MoreItem;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every menu action casts getActivity() to TabsActivity, so this fragment can only be hosted by
 * that activity.
 */
public class MoreFragment extends BaseFragment implements IMoreFragment, MoreListAdapter.SwitchListener {
    /**
     * Request code passed to requestPermissions in initLocationUpdaterService and matched in
     * onRequestPermissionsResult; both places must use this same value.
     */
    private static final int LOCATION_REQUEST = 101;

    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
     * onDestroyView, so it is only usable between those two calls.
     */
    @BindView(R.id.more_exp_list)
    ExpandableListView moreExpList;

    /**
     * Handle returned by ButterKnife.bind; onDestroyView uses it to release moreExpList.
     */
    private Unbinder unbinder;
    private PreferenceManager mPreferenceManager;
    /**
     * Created only when the logout dialog is confirmed, with this fragment passed as its view.
     */
    private LogoutController mLogoutController;
    /**
     * Receives this fragment as its view; the fetched profile comes back through
     * setProfileDetails.
     */
    private ProfileTypeController mProfileTypeController;
    /**
     * Shared by both adapters and by the click handlers, which look items up by position in this
     * list, so it must not be reordered once the adapters are built.
     */
    private List<MoreItem> menuItems;
    /**
     * Receives switch callbacks through this fragment as its SwitchListener; switchClicked
     * refreshes it after changing an item's checked state.
     */
    private MoreListAdapter moreListAdapter;
    /**
     * The adapter that is actually set on moreExpList, showing menuItems as groups and childLists
     * as their children.
     */
    private MoreExpAdapter moreExpAdapter;

    /**
     * Scoped to this fragment through ViewModelProvider; it forwards the upgrade entry's fetch to
     * mProfileTypeController.
     */
    private MoreViewModel moreViewModel;

    public MoreFragment() { }

    /**
     * No arguments are stored, so all menu state is read from preferences in onActivityCreated.
     */
    public static MoreFragment newInstance() { return new MoreFragment(); }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_more, container, false);

        this.mPreferenceManager = PreferenceManager.getInstance(getActivity());
        // The controller keeps only a weak reference to this fragment, so a pending request does
        // not keep a destroyed fragment alive.
        this.mProfileTypeController = new ProfileTypeController(this, getActivity());
        // Binding must happen here, because onActivityCreated calls methods on moreExpList and
        // needs it already set.
        unbinder = ButterKnife.bind(this, view);
       // Setting the true so you can call MoreFragment's OnCreateOptionsMenu and also onOptionsItemSelected
        setHasOptionsMenu(true);
        // setContext runs on every onCreateView, so a recreated view replaces the fragment and
        // controller references that the ViewModel held before.
        moreViewModel = new ViewModelProvider(this).get(MoreViewModel.class);
        moreViewModel.setContext(this, mProfileTypeController);

        return view;
    }

    /**
     * Runs after onCreateView, so moreExpList is already bound when the listeners and adapter are
     * attached below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user type picks which items appear, and the same type picks the icon array, so icons
        // line up with items by position.
        this.menuItems = Utilities.inflateSources(getActivity(), this.mPreferenceManager.getUserType());
        this.moreListAdapter = new MoreListAdapter(getActivity(),
                menuItems,
                Utilities.inflateMoreImageSources(this.mPreferenceManager.getUserType()),
                this);

        ArrayList<MoreItem> termsList;
        List<List<MoreItem>> childLists = new ArrayList<>();
        String title = "";
        // Builds one child list per group, in the same order as menuItems, so
        // childLists.get(groupPosition) matches the group. For example, with 5 items where index 3
        // has id 15, childLists has 5 entries and only entry 3 holds two children.
        for (int index = 0; index <= menuItems.size()-1; index++) {
            termsList = new ArrayList<>();

            // Only the group with id 15 gets children, ids 8 and 13, which the child click
            // listener below maps to the terms and privacy screens.
            if (menuItems.get(index).getId() == 15) {
                title = "Terms and conditions";
                termsList.add(new MoreItem(8, title));
                title = "Privacy policy";
                termsList.add(new MoreItem(13, title));
            }

            childLists.add(termsList);
        }

        // Icons are inflated again from the same user type, so this adapter indexes icons exactly
        // as the list adapter does.
        moreExpAdapter = new MoreExpAdapter(getContext(),
                menuItems,
                Utilities.inflateMoreImageSources(this.mPreferenceManager.getUserType()),
                childLists);

        moreExpList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

                // Group id 15 only opens or closes its children; every other group runs
                // onItemClick, with its group position standing in for the list position and a
                // null AdapterView, which onItemClick never reads.
                if (menuItems.get(groupPosition).getId() != 15) {
                    onItemClick(null, view, groupPosition, id);
                }

                // Returning false lets ExpandableListView still handle the click itself; returning
                // true would stop the id 15 group from ever opening.
                return false;
            }
        });

        // Child taps arrive through the adapter's own listener, not through an
        // OnChildClickListener set on the list view.
        moreExpAdapter.setOnChildClickListener(new MoreExpAdapter.OnChildClickListener() {
            @Override
            public void onChildItemClick(int groupPosition, int childPosition) {

                if (menuItems.get(groupPosition).getId() == 15) {
                    // childLists has one entry per group, so this lookup stays in range; a child
                    // id other than 8 or 13 does nothing.
                    switch (childLists.get(groupPosition).get(childPosition).getId()) {
                        case 8:
                            //Terms and conditions
                            ((TabsActivity) getActivity()).termsCondition();
                            break;
                        case 13:
                            //Privacy policy
                            ((TabsActivity) getActivity()).privacyPolicy();
                            break;
                    }
                }
            }
        });

        // The adapter is set only after both listeners are in place.
        moreExpList.setAdapter(moreExpAdapter);

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, an empty Animation with zero duration replaces the
        // transition, so the fragment appears or leaves at once; otherwise the default animation
        // is used.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Routes a selection by the item's id, not its position, so reordering items for a user type
     * does not change what each id does. It returns early when the fragment is detached or the
     * position is past the end of menuItems, which protects the TabsActivity casts and the list
     * lookup below.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (getActivity() == null || !isAdded() || position >= menuItems.size()) return;
        switch (menuItems.get(position).getId()) {

            case 0:
                // Cases 0, 1, 2, 4 and 6 share this check: a stored type equal to "guest" gets a
                // sign-in prompt, while a null, empty or any other type goes straight to the
                // screen.
                if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0) {
                    if (mPreferenceManager.getUserType().equals("guest")) {
                        // The dialog cannot be cancelled, so the user must pick Cancel, which only
                        // closes it, or Sign in, which clears the stored user preferences and
                        // moves to login.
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
                                        //Logout
                                        PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                                        //proceed to login
                                        ((TabsActivity) getActivity()).proceedToLogin(false);
                                    }
                                })
                                .show();
                    } else {
                        //My Profile
                        ((TabsActivity) getActivity()).showProfile();
                    }
                } else {
                    //My Profile
                    ((TabsActivity) getActivity()).showProfile();
                }
                break;
            // Same guest check as case 0, leading to the location preferences screen.
            case 1:
                if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0) {
                    if (mPreferenceManager.getUserType().equals("guest")) {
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
                                        //Logout
                                        PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                                        //proceed to login
                                        ((TabsActivity) getActivity()).proceedToLogin(false);
                                    }
                                })
                                .show();
                    } else {
                        //LocationPreferences
                        ((TabsActivity) getActivity()).showLocations();
                    }
                } else {
                    //LocationPreferences
                    ((TabsActivity) getActivity()).showLocations();
                }
                break;
            // Same guest check, leading to emergency contact editing.
            case 2:
                if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0) {
                    if (mPreferenceManager.getUserType().equals("guest")) {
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
                                        //Logout
                                        PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                                        //proceed to login
                                        ((TabsActivity) getActivity()).proceedToLogin(false);
                                    }
                                })
                                .show();
                    } else {
                        //Edit Emergency Contact
                        ((TabsActivity) getActivity()).editEmergencyContact();
                    }
                } else {
                    //Edit Emergency Contact
                    ((TabsActivity) getActivity()).editEmergencyContact();
                }
                break;
            // Alert preferences open without the guest check, so guests can reach them too.
            case 3:
                ((TabsActivity) getActivity()).alertPreferences();
                break;
            // Same guest check, leading to the incident report list.
            case 4:
                if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0) {
                    if (mPreferenceManager.getUserType().equals("guest")) {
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
                                        //Logout
                                        PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                                        //proceed to login
                                        ((TabsActivity) getActivity()).proceedToLogin(false);
                                    }
                                })
                                .show();
                    } else {
                        //Report Incident
                        ((TabsActivity) getActivity()).reportIncidentList();
                    }
                } else {
                    //Report Incident
                    ((TabsActivity) getActivity()).reportIncidentList();
                }
                break;
            // No screen opens here; the ViewModel asks ProfileTypeController for the profile, and
            // when the response arrives setProfileDetails chooses between the guest prompt,
            // upgrade success, a purchase retry or a new upgrade.
            case 5:
                //Upgrade to pro
                moreViewModel.fetchDetails();
                break;
            // Same guest check, leading to the change password screen.
            case 6:
                //ChangePassword
                if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0) {
                    if (mPreferenceManager.getUserType().equals("guest")) {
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
                                        //Logout
                                        PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                                        //proceed to login
                                        ((TabsActivity) getActivity()).proceedToLogin(false);
                                    }
                                })
                                .show();
                    } else {
                        ((TabsActivity) getActivity()).changePassword();
                    }
                } else {
                    ((TabsActivity) getActivity()).changePassword();
                }
                break;
            case 7:
                ((TabsActivity)getActivity()).aboutUs();
                break;
            // Opens the same screen as the terms child of group 15, for when an item with id 8 is
            // a top-level entry.
            case 8:
                ((TabsActivity) getActivity()).termsCondition();
                break;
            // The custom confirm dialog cannot be closed with back, and logout only starts when
            // logoutButton is tapped.
            case 9:
                //logout
                final Dialog dialogLogout = new Dialog(getActivity());
                // The no-title feature must be requested before setContentView, because a window
                // rejects feature requests once content has been added.
                dialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogLogout.setCancelable(false);
                dialogLogout.setContentView(R.layout.dialog_logout);

                // Both views are looked up in the dialog's own layout, so these ids must exist in
                // dialog_logout.
                TextView logoutView = dialogLogout.findViewById(R.id.logoutButton);
                Button btnCancel = dialogLogout.findViewById(R.id.cancelButton);

                logoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogLogout.dismiss();
                        // The controller is created only on confirmation and receives this
                        // fragment as its view.
                        mLogoutController = new LogoutController(MoreFragment.this, getActivity());
                        mLogoutController.logout();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogLogout.dismiss();
                    }
                });

                dialogLogout.show();

                break;
            // Clears the stored preferences and goes to login straight away, with no server call,
            // unlike case 9.
            case 10:
                PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                ((TabsActivity)getActivity()).proceedToLogin(false);
                break;
            case 11:
                // Shares the stored referral link through the system chooser as plain text; the
                // chooser title comes from R.string.share.
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey! Have you tried the Shepherd mobile app? The best security alert app there is! Check it out here. "+ mPreferenceManager.getReferLink());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
                break;
            // Same as case 10, except it passes true to proceedToLogin.
            case 12:
                PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                ((TabsActivity)getActivity()).proceedToLogin(true);
                break;
            // This calls privacy(), while the id 13 child of group 15 calls privacyPolicy().
            case 13:
                //Privacy policy
                ((TabsActivity) getActivity()).privacy();
                break;
            case 14:
                ((TabsActivity)getActivity()).cluster();
                break;
        }
    }

    /**
     * Finishing the hosting activity after starting login removes the tabs screen from the back
     * stack.
     */
    @Override
    public void onLogoutSuccess() {

        ((TabsActivity) getActivity()).proceedToLogin(false);
        getActivity().finish();

    }

    /**
     * Callback for the upgrade fetch. A type of "guest" shows the sign-in prompt and "pro" reports
     * upgrade success. Any other type, including null or empty, retries a stored unhandled
     * purchase if there is one and otherwise starts the upgrade; for example, a result of "basic"
     * with no unhandled purchase calls upgradetoPro.
     */
    @Override
    public void setProfileDetails(UserProfile result) {
        mPreferenceManager.setUserType(result.getUserAccountType());
        // The fetched type is stored before this check, so later menu taps use it even when the
        // view is already gone and no dialog or screen is shown.
        if (getView() == null) return;
        if (result.getUserAccountType() != null && result.getUserAccountType().length() > 0
                && result.getUserAccountType().equals("guest")) {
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
                            //Logout
                            PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                            //proceed to login
                            ((TabsActivity) getActivity()).proceedToLogin(false);
                        }
                    })
                    .show();
        } else if (result.getUserAccountType() != null && result.getUserAccountType().length() > 0 && result.getUserAccountType().equals("pro")) {
            //UpgradeSuccess
            ((TabsActivity) getActivity()).upgradeSuccess();
        } else {
            // A stored purchase that was not handled is retried instead of starting a new one.
            if (mPreferenceManager.getUnhandledPurchase() != null) {
                //Retry purchase
                ((TabsActivity) getActivity()).retryUpgrade(true);
            } else {
                //Proceed for upgrade
                ((TabsActivity) getActivity()).upgradetoPro();
            }
        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // This sets moreExpList to null, so nothing may touch the list after this point.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only on the item with id 13. Switching on with GPS off sends the user to location
     * settings and leaves the item unchecked, while switching on with GPS on starts the service
     * and marks the item checked. Switching off asks first and changes nothing unless the user
     * picks Yes.
     */
    @Override
    public void switchClicked(MoreItem item, boolean isChecked, int pos) {
        if (item.getId() == 13) {
            if (isChecked) {
                // Only the GPS provider is checked, so location from the network alone counts as
                // off.
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                            .setTitle(getString(R.string.alert_permission_request))
                            .setCancelable(false)
                            .setMessage(getString(R.string.alert_enable_location))
                            .setPositiveButton(getString(R.string.alert_okay), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .show();
                } else {
                    // The code does not wait for this notice; the service start and the state
                    // changes below run at once while the dialog is still showing.
                    new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                            .setTitle(getString(R.string.alert_title))
                            .setCancelable(false)
                            .setMessage(getString(R.string.alert_turn_on_location))
                            .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .show();
                    //start location service

                    initLocationUpdaterService();
                    // The preference and the item's checked flag are set even when
                    // initLocationUpdaterService only asked for permissions, so they record the
                    // user's choice, not whether the service is running yet.
                    mPreferenceManager.setLocationEnabled(true);
                    menuItems.get(pos).setChecked(true);
                    moreListAdapter.notifyDataSetChanged();
                }
            } else {
                // The No button only closes the dialog; the service, preference and checked state
                // change only on Yes.
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_title))
                        .setCancelable(false)
                        .setMessage(getString(R.string.alert_turn_off_location))
                        .setNegativeButton(getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Stop service from running
                                ((TabsActivity)getActivity()).stopLocationService();

                                mPreferenceManager.setLocationEnabled(false);
                                menuItems.get(pos).setChecked(false);
                                moreListAdapter.notifyDataSetChanged();
                            }
                        })
                        .show();


            }


        }
    }

    @Override
    public void checkChanged(MoreItem item, boolean isChecked, int pos) {
    }

    /**
     * Starts the service at once if either fine or coarse permission is already held. Otherwise it
     * asks for both, plus background location on Android 10 and later, and
     * onRequestPermissionsResult starts the service once one of them is granted.
     */
    private void initLocationUpdaterService() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_REQUEST);
            else
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        } else {
            ((TabsActivity) getActivity()).startLocationService(true);
        }
    }

    /**
     * grantResults follow the order of the requested array, so index 0 is fine location and index
     * 1 is coarse; either one granted starts the service. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    ((TabsActivity) getActivity()).startLocationService(true);
                }
                break;
        }
    }

}
