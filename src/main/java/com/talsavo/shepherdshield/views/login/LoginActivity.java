/*
 * Shows one screen with a sign-in panel and a sign-up panel switched by a radio group, plus a
 * guest entry and a forgotten-password link. Text watchers copy each typed field into a
 * LoginViewModel so the input survives recreation, and the visible panel is saved in the instance
 * state and restored in onCreate. Each submit path reads the messaging token and tries to get a
 * last known location. Sign-in and sign-up then run a Utilities validator, and all three hand the
 * data to the view model or to the register or guest controller. Those controllers call back
 * through the ILoginView methods, which update PreferenceManager and open TabsActivity. A
 * GoogleApiClient for location is connected in onStart and disconnected in onStop.
 */
package com.talsavo.shepherdshield.views.login;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.AppController;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.DateHelperModel;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.views.BaseAppCompactActivity;
import com.talsavo.shepherdshield.views.forgotpass.ForgotPasswordActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.profile.ProfileController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the view for the login, register, guest and profile controllers, receives Play
 * services connection callbacks for location, and listens to the gender spinner.
 */
public class LoginActivity extends BaseAppCompactActivity implements
        ILoginView,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Lives across configuration changes, so it holds the typed field text, the flag for the shown
     * panel and the controllers passed in setContext.
     */
    private LoginViewModel loginViewModel;

    @BindView(R.id.signup_name)
    EditText userName;
    @BindView(R.id.signup_email)
    EditText userEmail;
    @BindView(R.id.signup_password)
    EditText userPassword;
    @BindView(R.id.signin_email)
    EditText signInUserEmail;
    @BindView(R.id.signin_password)
    EditText signInUserPassword;
    @BindView(R.id.signup_gender)
    Spinner signUpGender;
    @BindView(R.id.signup_dob)
    TextView signUpDob;
    @BindView(R.id.signup_signin_toggle)
    RadioGroup signinsignupToggle;
    @BindView(R.id.ll_sign_up)
    LinearLayout llSignUp;
    @BindView(R.id.ll_sign_in)
    LinearLayout llSignIn;
    /**
     * Text of the spinner item last reported by onItemSelected; it stays null until the spinner
     * reports a selection, and position 0 gives the placeholder text.
     */
    private String genderSelect;
    private Calendar cal;
    /**
     * Holds the year, zero-based month and day last picked in the date dialog; updateDobText
     * formats it into signUpDob.
     */
    private DateHelperModel dateHelperObject;
    private DatePickerDialog datePickerDialog;
    private PreferenceManager mPreferenceManager;
    /**
     * Last known position shared by the three submit paths and onConnected; each submit path may
     * overwrite it, and it keeps its previous value when no location permission is held.
     */
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private ILoginController mLoginController;
    private IGuestUserController mGuestUserController;
    private IRegisterUserController mRegisterUserController;
    private Unbinder unbinder;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Guards against a save before the view model exists; without the key, a restore reads
        // false and shows the sign-in panel.
        if(loginViewModel!=null){
            outState.putBoolean("is_sign_up",loginViewModel.signUpShown);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets may rotate, and the state restore below then
        // rebuilds the same panel.
        if (!Utilities.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_signup_signin);
        // Must be fetched before the field restore and the watchers below, because both read and
        // write its fields.
        loginViewModel=  new ViewModelProvider(this)
                .get(LoginViewModel.class);
        // Fills the @BindView fields and wires the @OnClick handlers; every view access below
        // depends on it, and the returned unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initComponents();

        signUpGender.setOnItemSelectedListener(this);
        List<String> genders = new ArrayList<String>();
        // Position 0 is a placeholder, so choosing it still sets genderSelect to this text;
        // clearSignUpData resets the spinner to this entry.
        genders.add("- Choose gender -");
        genders.add("Male");
        genders.add("Female");
        genders.add("Other");
        loginViewModel.mProfileController = new ProfileController(this, this);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genders);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        signUpGender.setAdapter(dataAdapter);
        // The date picker opens on the date at creation time, taken once here.
        cal = Calendar.getInstance();
        dateHelperObject = new DateHelperModel();
        initDatePickerDialog(this);
        // Refills the fields from the view model after recreation; the watchers are attached only
        // at the end of onCreate, so these setText calls do not write back into the view model.
        userEmail.setText(loginViewModel.SignupEmail);
        userPassword.setText(loginViewModel.SignupPassword);
        userName.setText(loginViewModel.SignupUsername);
        signUpDob.setText(loginViewModel.SignupDob);
        signInUserEmail.setText(loginViewModel.LoginEmail);
        signInUserPassword.setText(loginViewModel.LoginPassword);
        // The location client is built once per activity instance; onStart connects it and
        // onConnected caches the first fix.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        mPreferenceManager = PreferenceManager.getInstance(getApplicationContext());
        mLoginController = new LoginController(this, getBaseContext());
        mRegisterUserController = new RegisterUserController(this, getBaseContext());
        mGuestUserController = new GuestUserController(this, getBaseContext());
        // Hands the view model this activity and the login and register controllers, before any
        // submit button can call into it.
        loginViewModel.setContext(this,mLoginController,mRegisterUserController);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


        // The prompt shows only when the GPS provider is off and the secure location mode is also
        // off; OK opens the system location settings, Cancel only dismisses, and the app-wide
        // isDialogShown flag is set first.
        if (!gpsEnabled && !isLocationEnabledFromAPI19()) {
            ((AppController) getApplicationContext()).isDialogShown = true;
            new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_title))
                    .setMessage(getString(R.string.alert_enable_location))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_okay),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface paramDialogInterface,
                                                    int paramInt) {
                                    Intent callGPSSettingIntent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(callGPSSettingIntent);
                                }
                            })
                    .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
                    }).show();
        }
        // Panel choice order: saved state first, then a true signup extra in the launch intent,
        // then sign-in when the app was signed up before; otherwise the layout's default panel
        // stays.
        if (savedInstanceState != null) {
            boolean signUpShown = savedInstanceState.getBoolean("is_sign_up");
            if(signUpShown)
            {
                // Checking the radio button from code does not fire its click listener, so the
                // panel handler is called directly to swap the layouts and set signUpShown.
                signinsignupToggle.check(R.id.signup_radiobutton);
                signUpClicked();
            }
            else{
                signinsignupToggle.check(R.id.signin_radiobutton);
                signInClicked();
            }
        }
        else if (getIntent().getBooleanExtra("signup", false)) {
            signinsignupToggle.check(R.id.signup_radiobutton);
            signUpClicked();
        }

        else if (mPreferenceManager.isAppSignedUp()) {
            signinsignupToggle.check(R.id.signin_radiobutton);
            signInClicked();
        }
        // Runs on every creation, after isAppSignedUp has already been read for the panel choice
        // above.
        PreferenceManager.getInstance(this).clearUserPreferences();
        // Attached last so the restore setText calls above do not echo back into the view model.
        setTextWatcher();
    }

    /**
     * Each watcher copies the full current text of its field into the matching view model slot on
     * every change, so the view model holds the latest typed value when the activity is recreated.
     */
    private void setTextWatcher() {
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginViewModel.SignupUsername = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               loginViewModel.SignupEmail = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginViewModel.SignupPassword = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        signInUserEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               loginViewModel.LoginEmail = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        signInUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginViewModel.LoginPassword = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initComponents() {
        userName.setVisibility(View.VISIBLE);
    }

    private void updateDobText() {
        // Writes the picked date with the pattern dd-MMMM-yyyy; signUp later reads this text back
        // to build the date sent on registration.
        signUpDob.setText(Utilities.formatDate(dateHelperObject, "dd-MMMM-yyyy", false));
    }

    private void initDatePickerDialog(Context context) {
        // DatePickerDialog reports the month as zero-based, and it is stored that way in
        // dateHelperObject.
        datePickerDialog = new DatePickerDialog(context, R.style.Theme_AppTheme_TimePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                dateHelperObject.setDmYear(year);
                dateHelperObject.setDmMonth(monthOfYear);
                dateHelperObject.setDmDay(dayOfMonth);
                updateDobText();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    @OnClick(R.id.signup_dob)
    public void selectDob() {
        // Hides the soft keyboard before the dialog opens so it does not cover the picker.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        datePickerDialog.show();
    }

    @OnClick(R.id.signin_radiobutton)
    public void signInClicked() {
        // signUpShown records which panel is showing. onSaveInstanceState saves it, and onCreate uses
        // it to pick the panel again.
        loginViewModel.signUpShown = false;
        llSignUp.setVisibility(View.GONE);
        llSignIn.setVisibility(View.VISIBLE);
        signInUserEmail.requestFocus();
    }

    @OnClick(R.id.signup_radiobutton)
    public void signUpClicked() {
        // Mirrors signInClicked: marks sign-up as shown for the saved state, swaps the layouts and
        // focuses the name field.
        loginViewModel.signUpShown = true;
        llSignUp.setVisibility(View.VISIBLE);
        llSignIn.setVisibility(View.GONE);
        userName.requestFocus();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the item text, including the placeholder at position 0, which signUp passes on as
        // the gender.
        genderSelect = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @OnClick(R.id.btn_sign_in)
    public void signIn() {
        // The token may be null while the messaging registration is still pending; it goes to the
        // validator together with the credentials.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCM Token", "is " + token + " ");
        String pass = signInUserPassword.getText().toString();
        String email = signInUserEmail.getText().toString();
        // Either fine or coarse permission is enough. The fused provider's last fix is tried
        // first while its client is connected, then the network provider's last known fix.
        // Without permission, mLastLocation keeps whatever value it already had.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;

            if (mLastLocation == null) {
                LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    mLastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        }
        // The validator returns the string true on success and otherwise a message that is shown
        // as a toast; trimming and the case-insensitive compare also accept padded or capitalised
        // forms such as " True ".
        String result = Utilities.validateLoginDetails(this, email, pass, token);
        if (result.trim().equalsIgnoreCase("true")) {
            // With a location, the coordinates travel with the credentials; otherwise the overload
            // without coordinates is used.
            if (mLastLocation != null){
                loginViewModel.userCredentials(email, pass, token, mLastLocation.getLatitude(), mLastLocation.getLongitude());}
            else
                loginViewModel.userCredentials(email,pass,token);
        } else {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_sign_up)
    public void signUp() {
        // Same location lookup as signIn: fused fix while connected, then the network provider's
        // last known fix, and no change without permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;

            if (mLastLocation == null) {
                LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    mLastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        }

        String token = FirebaseInstanceId.getInstance().getToken();

        Log.d("FCM Token", "is " + token + " ");
        String username = userName.getText().toString();

        String email = userEmail.getText().toString();
        String pass = userPassword.getText().toString();
        // Comes from the spinner text as last reported by onItemSelected, so the placeholder is
        // passed on when no real gender was chosen; the validator decides whether that is
        // accepted.
        String gender = genderSelect;
        // Reformats the trimmed date text from the first pattern given, dd-MMM-yyyy, to the
        // second, yyyy-MM-dd, before validation.
        String dob = Utilities.formatDate(signUpDob.getText().toString().trim(), "dd-MMM-yyyy", "yyyy-MM-dd", false);
        Log.e("gender", gender);
        Log.e("Dateand time", dob);

        // Same contract as in signIn: the string true passes, anything else is a message shown as
        // a toast.
        String result = Utilities.validateSignupDetails(this, email, pass, username, gender, dob);
        if (result.trim().equalsIgnoreCase("true")) {
            if (mLastLocation != null)
                mRegisterUserController.registerUserCredentials(username, email, pass, token, gender, dob, mLastLocation.getLatitude(), mLastLocation.getLongitude());
            else
                mRegisterUserController.registerUserCredentials(username, email, pass, token, gender, dob);
        } else {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.tv_guest)
    public void guestClicked() {
        // A stored non-empty access token with user type guest skips the network call and goes
        // straight to the tabs; otherwise the device registers as a guest with its token and, when
        // found, its location.
        if (mPreferenceManager.getAccessToken().length() > 0 && mPreferenceManager.getUserType().equals("guest")) {
            proceedToAlertTabs();
        } else {
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.d("FCM Token", "is " + token);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;

                if (mLastLocation == null) {
                    LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        mLastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
            }
            // Unlike sign-in and sign-up, the guest path runs no validator, so a null token is
            // passed on as is.
            if (mLastLocation != null)
                mGuestUserController.deviceCredentials(token, mLastLocation.getLatitude(), mLastLocation.getLongitude());
            else
                mGuestUserController.deviceCredentials(token);
        }

    }

    @OnClick(R.id.tv_forgotpassword)
    public void forgotPasswordClicked() {
        proceedToForgotPassword();
    }

    public void proceedToAlertTabs() {
        // finish removes the login screen so Back does not return to it, and the zero transitions
        // make the switch instant.
        startActivity(new Intent(this, TabsActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    public void proceedToForgotPassword() {
        // Unlike proceedToAlertTabs, this keeps the login screen open so Back returns to it.
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLoginSuccess() {
        mPreferenceManager.setAppSignedUp(true);
        loginViewModel.setProfileData();

    }

    @Override
    public void setProfile(UserProfile userProfile) {
        // The profile counts as complete only when both date of birth and gender are non-null.
        if ((userProfile.getDob() != null) && (userProfile.getGender() != null))
            mPreferenceManager.setProfileComplete(true);
        else
            mPreferenceManager.setProfileComplete(false);
        proceedToAlertTabs();
        hideLoader();
    }

    @Override
    public void onGuestLoginSuccess() {
        proceedToAlertTabs();
        hideLoader();
    }

    @Override
    public void onRegisterSuccess() {
        // Marks the app signed up but, unlike login, fetches no profile before opening the tabs.
        mPreferenceManager.setAppSignedUp(true);

        proceedToAlertTabs();
        hideLoader();

    }

    @Override
    public void onMailSent(String message) {
        // hideLoader runs here, after show, on OK and on cancel, so the loader is gone on every
        // path.
        hideLoader();
        // The dialog cannot be dismissed by Back or an outside touch; its only button clears the
        // sign-up form and switches to the sign-in panel.
        new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppTheme_DialogTheme)
                .setTitle(getString(R.string.alert_success))
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.alert_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                hideLoader();
                                clearSignUpData();
                                // As in onCreate, check does not fire the click listener, so
                                // signInClicked is called to swap the panels.
                                signinsignupToggle.check(R.id.signin_radiobutton);
                                signInClicked();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hideLoader();
                    }
                }).show();
        hideLoader();
    }

    /**
     * Empty text also passes through the watchers, so the name, email and password slots in the
     * view model are cleared too; the date text has no watcher.
     */
    private void clearSignUpData() {
        userName.setText("");
        userEmail.setText("");
        userPassword.setText("");
        signUpGender.setSelection(0);
        signUpDob.setText("");
    }

    @Override
    protected void onDestroy() {
        // Each controller is told to stop, then unbind clears the bound views and their listeners;
        // no view may be used after this.
        super.onDestroy();
        mLoginController.onDestroy();
        mGuestUserController.onDestroy();
        mRegisterUserController.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // When the client connects, the fused provider's last fix is cached if either location
        // permission is held; that fix may be null.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onStart() {
        // Connects on every start and disconnects on every stop, so the submit paths can use the
        // fused fix only while the screen is visible and the client is connected.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }


    /**
     * Reads the secure location mode setting, treating an unset value as off; any other mode
     * counts as enabled.
     */
    protected boolean isLocationEnabledFromAPI19() {

        int locationMode;

        locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);

        return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
    }
}
