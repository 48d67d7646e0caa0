/*
 * Shows the current user's profile and offers editing and an upgrade path. onCreateView binds the
 * views, creates a ProfileController with this fragment as its view, and hands that controller to
 * a ProfileViewModel. Each onResume fetches through the view model, and the controller answers in
 * setProfileDetails or onError. setProfileDetails fills the labels, hides empty ones and stores
 * whether the profile is complete in PreferenceManager. Edit, upgrade, login and back navigation
 * all go through TabsActivity, which this fragment casts its activity to.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.DateHelperModel;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends BaseFragment implements IProfileView {


    /**
     * ButterKnife fills these bound fields in onCreateView and nulls them in onDestroyView, so
     * they are usable only between those two calls.
     */
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.tv_user_email)
    TextView tvUserEmail;
    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;
    @BindView(R.id.tv_user_dateofbirth)
    TextView tvUserDateofBirth;
    @BindView(R.id.tv_last_updated_time)
    TextView tvLastUpdatedTime;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.civ_profile_pic)
    CircleImageView ivProfile;
    @BindView(R.id.ll_upgrade_to_pro)
    LinearLayout llUpgrade;

    @BindView(R.id.profileEdit)
    ImageView editButton;



    private Unbinder unbinder;
    boolean isComplete = false, isValid;
    private DateHelperModel dateHelperObject;
    /**
     * Last profile received from the controller; it stays null until a fetch succeeds and is sent
     * as JSON when the edit screen opens.
     */
    private UserProfile profileDetails;

    private PreferenceManager mPreferenceManager;

    private ProfileController mProfileController;

    private ProfileViewModel profileViewModel;

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before any field use below, such as Glide loading into ivProfile; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        dateHelperObject = new DateHelperModel();
        mProfileController = new ProfileController(this, getContext());
        mPreferenceManager = PreferenceManager.getInstance(getActivity());
        // Placeholder shown until setProfileDetails loads an image URL.
        Glide.with(getActivity()).load(R.drawable.ic_profileplaceholder).into(ivProfile);
        setHasOptionsMenu(true);
        // Scoped to this fragment so it outlives configuration changes; setContext repoints it at
        // the current fragment and a new controller each time the view is created.
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        profileViewModel.setContext(this,mProfileController);
        return view;
    }



    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        // Shown only while attached to an activity. Both the OK button and cancel hide the loader
        // and leave the screen through onBackPressed.
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_error))
                    .setCancelable(false)
                    .setMessage(error.getMessage())
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideLoader();
                            onBackPressed();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            hideLoader();
                            onBackPressed();
                        }
                    })
                    .setCancelable(false)
                    .show();
            hideLoader();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Toolbar navigation acts like back. The toolbar is already bound in onCreateView, which
        // runs before onActivityCreated.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @OnClick(R.id.profileEdit)
    public void editButtonClicked() {
        // The isAdded check ignores clicks after detach. Gson turns a null profileDetails into the
        // text "null", which is what goes to TabsActivity before the first successful fetch.
        if (getActivity() != null && isAdded()) {
            Gson gson=new Gson();
            ((TabsActivity) getActivity()).profileEdit(gson.toJson(profileDetails));
        }
    }

    @OnClick(R.id.ll_upgrade_to_pro)
    public void upgradeToPro() {
        // Only the stored user type exactly "guest" gets the sign-in prompt; any other type, or
        // none stored, goes straight to upgradetoPro. Choosing sign-in clears user preferences
        // before TabsActivity starts login, and cancel does nothing.
        if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0 &&
                mPreferenceManager.getUserType().equals("guest")) {

            if (getActivity() != null) {
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_title))
                        .setCancelable(false)
                        .setMessage(getString(R.string.guest_signIn_prompt))
                        .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(getString(R.string.alert_sign_in), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceManager.getInstance(getActivity()).clearUserPreferences();
                                ((TabsActivity) getActivity()).proceedToLogin(false);
                            }
                        })
                        .show();
            }
        } else {

            ((TabsActivity) getActivity()).upgradetoPro();
        }
    }

    /**
     * Pops through TabsActivity only while attached, so dialog or toolbar callbacks that arrive
     * after detach do nothing.
     */
    private void onBackPressed() {
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the shared Utilities.sDisableFragmentAnimations flag is set, both enter and exit
        // transitions are replaced; otherwise the default animation applies.
        if (Utilities.sDisableFragmentAnimations) {
            // Apply a spec that does not animate and is 0 ms long.
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setProfileDetails(UserProfile profileDetails) {
        this.profileDetails = profileDetails;

        // Loads the image only for a non-empty URL; otherwise whatever image is already shown
        // stays.
        if (profileDetails.getImageUrl() != null && profileDetails.getImageUrl().length() > 0)
            Glide.with(getActivity()).load(profileDetails.getImageUrl()).into(ivProfile);

        tvUserName.setText(profileDetails.getUserName());

        // A missing address block shows a fixed "not available" string instead of hiding the row.
        if (profileDetails.getAddressInfo() != null) {
            tvUserAddress.setText(profileDetails.getAddressInfo().getAddressLine1());
        } else {
            tvUserAddress.setText(getString(R.string.profile_fragment_address_not_available));
        }

        // Counts the filled optional fields (gender, date of birth). Reaching 2 marks the profile
        // complete; for example, gender "F" plus a non-empty dob gives 2.
        int filledCount = 0;
        if (profileDetails.getGender() != null) {
            if (profileDetails.getGender().length() >= 1) {
                tvUserGender.setVisibility(View.VISIBLE);
                // Only the first letter is used, case-insensitively, so "female" and "F" both show
                // Female. An unknown letter leaves the label visible but empty and still counts
                // toward completeness.
                tvUserGender.setText(getGender(profileDetails.getGender().substring(0, 1)));
                filledCount = filledCount + 1;
            } else {
                tvUserGender.setVisibility(View.GONE);
            }

        } else {
            tvUserGender.setVisibility(View.GONE);
        }


        // A non-null but empty dob hides the row and does not count. Either way the text is set by
        // passing the server pattern and the dd-MMM-yyyy display pattern to Utilities.formatDate.
        if (profileDetails.getDob() != null) {
            Log.e("test", "tyggghh");
            if (profileDetails.getDob().isEmpty()) {
                tvUserDateofBirth.setVisibility(View.GONE);
            }
            else{
                tvUserDateofBirth.setVisibility(View.VISIBLE);
                filledCount = filledCount + 1;
            }
            tvUserDateofBirth.setText(Utilities.formatDate(profileDetails.
                    getDob(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MMM-yyyy", false));

        }else{
            tvUserDateofBirth.setVisibility(View.GONE);
        }

        if (profileDetails.getEmail() != null && profileDetails.getEmail().length() > 0) {
            tvUserEmail.setVisibility(View.VISIBLE);
            tvUserEmail.setText(profileDetails.getEmail());

        } else {
            tvUserEmail.setVisibility(View.GONE);
        }

        if (profileDetails.getPhone() != null && profileDetails.getPhone().length() > 0) {
            tvUserMobile.setVisibility(View.VISIBLE);
            tvUserMobile.setText(profileDetails.getPhone());
        } else {
            tvUserMobile.setVisibility(View.GONE);
        }
        tvUserType.setText(profileDetails.getUserAccountType());

        // The last-updated row appears only when the server sends a value, formatted into the
        // profile_fragment_last_updated string.
        if (profileDetails.getLastProfileUpdated() != null) {
            tvLastUpdatedTime.setVisibility(View.VISIBLE);
            tvLastUpdatedTime.setText(getString(R.string.profile_fragment_last_updated, Utilities.formatDate(profileDetails.getLastProfileUpdated())));
        } else {
            tvLastUpdatedTime.setVisibility(View.GONE);
        }

        // The upgrade row is hidden only for account type exactly "pro"; any other or missing type
        // shows it.
        if (profileDetails.getUserAccountType() != null && profileDetails.getUserAccountType().length() > 0
                && profileDetails.getUserAccountType().equals("pro")) {
            llUpgrade.setVisibility(View.GONE);
        } else {
            llUpgrade.setVisibility(View.VISIBLE);
        }

        // Completeness depends only on gender and dob, not on email, phone or address. For
        // example, gender "M" with an empty dob gives 1, so false is stored.
        mPreferenceManager.setProfileComplete(filledCount >= 2 ? true : false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the fragment resumes; the result arrives later through
        // setProfileDetails or onError.
        profileViewModel.fetchDetails();
    }

    /**
     * Maps "m", "f" and "o", in any case, to Male, Female and Other; null or any other code gives
     * an empty string.
     */
    private String getGender(String gender) {
        if (gender != null) {
            switch (gender.toLowerCase()) {
                case "m":
                    return "Male";
                case "f":
                    return "Female";
                case "o":
                    return "Other";
                default:
                    return "";
            }
        } else {
            return "";
        }
    }
}
