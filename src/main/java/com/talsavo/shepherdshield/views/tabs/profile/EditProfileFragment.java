/*
 * Screen where the user edits their profile: name, phone, date of birth, gender, address and
 * picture. The profile comes as JSON in the "profile" argument; when that is absent, the view
 * model fetches it and setProfileDetails fills the form. Picking an image goes through
 * onActivityResult, or through onRequestPermissionsResult when storage permission must be asked
 * first. Both paths produce an EXIF-rotated bitmap for upload. Place autocomplete results set the
 * shown address and a LocationItem. The update button validates gender and date of birth, copies
 * the form into the profile and passes it to the view model, which was given the
 * EditProfileController; profileUpdated then either opens the location screen or goes back.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.CropCircleTransformation;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.DateHelperModel;
import com.talsavo.shepherdshield.models.Location;
import com.talsavo.shepherdshield.models.LocationItem;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.location.LocationFragment;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class EditProfileFragment extends BaseFragment implements IEditProfileView,IProfileView, AdapterView.OnItemSelectedListener {
    /**
     * Request code that routes the Places autocomplete result to its branch in onActivityResult.
     */
    static int PLACE_PICKER_REQUEST = 105;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private Unbinder unbinder;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.signup_dateandtime)
    TextView tvDob;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.et_gender)
    Spinner spGender;

    /**
     * Current time when the activity is created, used only as the date the date picker first
     * shows.
     */
    private Calendar cal;
    /**
     * Receives year, zero-based month and day from the date picker; updateDobText formats it for
     * display.
     */
    private DateHelperModel dateHelperObject;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    private EditProfileController mEditProfileController;

    @BindView(R.id.civ_profile_pic)
    CircleImageView ivProfile;
    /**
     * Profile being edited; null until parsed from arguments or delivered to setProfileDetails,
     * and the update button and spinner listener do nothing while it is null.
     */
    private UserProfile userProfileSelected;
    /**
     * Set only when an autocomplete result has both an address and coordinates; applied to the
     * profile on update, otherwise the profile keeps its previous address.
     */
    private LocationItem locationEdit;
    /**
     * Holds the picked image while storage permission is being requested, so
     * onRequestPermissionsResult can finish loading it.
     */
    private Uri uriSelected;
    static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    private Gson gson;
    /**
     * Picked picture after EXIF rotation; when set, updateProfile resizes it and attaches it to
     * the profile as an encoded string.
     */
    private Bitmap bitmapSelected;
    private EditProfileViewModel editProfileViewModel;
    public boolean isFromBanner;
    /**
     * When true, a successful update opens the location screen instead of going back; set in
     * setDetails.
     */
    private boolean goBackLocation;
    /**
     * Index 0 is a placeholder that maps to a null gender; indices 1 to 3 match the selections
     * setDetails makes from the stored gender's first letter.
     */
    String genders[]={"- Choose gender -","Male","Female","Other"};


    /**
     * Carries no profile, so onCreateView will fetch it; the flag is read back into isFromBanner.
     */
    public static EditProfileFragment newInstance(boolean isFromBanner) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromBanner", isFromBanner);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Profile passed as a JSON string, parsed with Gson in onCreateView.
     */
    public static EditProfileFragment newInstance(String profile) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putString("profile", profile);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Empty arguments, so getArguments is non-null in onCreateView and the profile is fetched.
     */
    public static EditProfileFragment newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_profile_edit, container, false);
        unbinder=ButterKnife.bind(this,view);
        mEditProfileController=new EditProfileController(this, getContext());
        Places.initialize(getActivity(), getActivity().getResources().getString(R.string.google_maps_key));
        ArrayAdapter genderAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,genders);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGender.setAdapter(genderAdapter);
        gson=new Gson();
        // A missing "profile" argument gives a null string, which Gson turns into a null profile
        // and leads to the fetch below.
        userProfileSelected=gson.fromJson(getArguments().getString("profile"),UserProfile.class);
        isFromBanner=getArguments().getBoolean("isFromBanner",false);
        goBackLocation=false;
        // View model scoped to this fragment; it receives this view and the controller that
        // updateProfile later reaches.
        editProfileViewModel= new ViewModelProvider(this).get(EditProfileViewModel.class);
        editProfileViewModel.setContext(this,mEditProfileController);
        if(userProfileSelected!=null){
            setDetails();
        }
        else {
            // The fetched profile is handled by setProfileDetails, which fills the form.
            editProfileViewModel.fetchUserProfile(new ProfileController(this,getContext()));


        }
        // Registered last; each later selection writes its gender straight into
        // userProfileSelected.
        spGender.setOnItemSelectedListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Moves focus to the parent layout each time the screen resumes, so no text field holds
        // focus on return.
        llParent.requestFocus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The picker is built here, after the view exists, and selectDob relies on
        // datePickerDialog having been set.
        cal = Calendar.getInstance();
        this.dateHelperObject = new DateHelperModel();

        initDatePickerDialog(getActivity());
    }


    private void updateDobText() {
        // This display text is also what updateProfile sends as the date of birth.
        tvDob.setText(Utilities.formatDate(dateHelperObject, "dd-MMM-yyyy", false));
    }

    private void initDatePickerDialog(Context context) {


        datePickerDialog = new DatePickerDialog(context, R.style.Theme_AppTheme_TimePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                dateHelperObject.setDmYear(year);
                // DatePicker months are zero-based (0 is January) and are stored unchanged.
                dateHelperObject.setDmMonth(month);
                dateHelperObject.setDmDay(dayOfMonth);

                updateDobText();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }





    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the shared flag is set, a zero-length animation replaces the normal one, so the
        // transition happens at once.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void onBackPressed() {
        // Skips the pop when the fragment is no longer attached to a TabsActivity.
        if (getActivity() == null || !isAdded())
            return;

        ((TabsActivity) getActivity()).popBackStack();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick or search leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if(getActivity() == null || !isAdded())
                return;
            if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE) {
                Uri imageUri = CropImage.getPickImageResultUri(getActivity(), data);
                // Without read permission, the Uri is stored and permission requested;
                // onRequestPermissionsResult finishes the work if it is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    uriSelected = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                } else {
                    // The image is resolved to a local file in up to three steps: the Uri's own
                    // path, then the real path looked up from the Uri, then a copy saved into
                    // destinationFile.
                    File imageFile = new File(imageUri.getPath());
                    // Destination in external storage, created ahead of time so the copy step has
                    // a file to write to.
                    File destinationFile = new File(Environment.getExternalStorageDirectory() + "/" + File.separator + getString(R.string.reportit_image_file_name));
                    try {
                        destinationFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (!imageFile.exists()) {
                        String path = Utilities.getRealPathFromUri(getActivity(), imageUri);
                        imageFile = new File(path);
                    }

                    try {
                        if (!imageFile.exists()) {
                            Utilities.saveGooglePhoto(getActivity(), imageUri, destinationFile);
                            imageFile = destinationFile;
                        }

                        // uriSelected now points at the resolved local file, whose path is used to
                        // read the EXIF orientation.
                        uriSelected = Uri.fromFile(imageFile);

                        // Bitmap decoded from the original Uri, then rotated by the EXIF
                        // orientation so the uploaded picture is upright.
                        bitmapSelected = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                        ExifInterface ei = null;
                        try {
                            ei = new ExifInterface(uriSelected.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (ei != null) {
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                            bitmapSelected = Utilities.rotateBitmap(bitmapSelected, orientation);
                        }


                        // Shown circle-cropped with disk and memory caching off, so a new pick
                        // that reuses a path is not served from the cache.
                        Glide.with(getActivity()).load(imageUri)
                                .centerCrop()
                                .bitmapTransform(new CropCircleTransformation(getActivity()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(ivProfile);
                        Log.d("path", "is " + uriSelected.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == PLACE_PICKER_REQUEST) {
                final Place place = Autocomplete.getPlaceFromIntent(data);

                // An empty or null address shows the same error dialog; only a non-empty address
                // is written to the address field.
                if(place.getAddress()!=null && place.getAddress().toString().length()==0) {
                    if (getActivity() != null && isAdded()) {
                        new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                                .setTitle(getString(R.string.alert_error))
                                .setCancelable(false)
                                .setMessage(R.string.alert_unable_to_fetch_address)
                                .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // CANCEL
                                    }
                                })
                                .show();
                    }
                }
                else if(place.getAddress()!=null) {
                    tvAddress.setText(place.getAddress().toString());
                } else {

                    if (getActivity() != null && isAdded()) {
                        new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                                .setTitle(getString(R.string.alert_error))
                                .setCancelable(false)
                                .setMessage(R.string.alert_unable_to_fetch_address)
                                .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // CANCEL
                                    }
                                })
                                .show();
                    }
                }
                // Runs independently of the checks above, so a place with an empty address but
                // coordinates still sets locationEdit with an empty address line.
                if (place.getAddress() != null && place.getLatLng() != null) {
                    Location location=new Location("Point",place.getLatLng().latitude,place.getLatLng().longitude);
                    locationEdit=new LocationItem(place.getAddress().toString(),"","","","",location);
                }
            }
        }
    }

    @OnClick(R.id.profile_update)
    public void updateProfile() {
        // Date of birth is taken from the displayed text first, so an empty field fails the check
        // below. Gender is the value the spinner listener last wrote, where the placeholder gives
        // null.
        if(userProfileSelected!=null) {
            userProfileSelected.setDob(tvDob.getText().toString());
            if(userProfileSelected.getGender()!=null && !userProfileSelected.getGender().equals("")){
                if(userProfileSelected.getDob()!=null && !userProfileSelected.getDob().equals("")) {
                    if (bitmapSelected != null) {
                        // Attached only when a new picture was picked; otherwise the profile is
                        // sent without a new encoded image.
                        userProfileSelected.setProfileImageEncodeString(Utilities.getStringImage(Utilities.getResizedBitmap(bitmapSelected, 250)));
                    }
                    if (locationEdit != null) {
                        userProfileSelected.setAddressInfo(locationEdit);
                    }
                    Log.e("gggggg", tvDob.getText().toString());
                    userProfileSelected.setUserName(etName.getText().toString());
                    // Gender is read again from the spinner: the placeholder at position 0 gives
                    // null, and any other position gives its label, such as "Male".
                    if (spGender.getSelectedItemPosition() > 0) {
                        userProfileSelected.setGender(spGender.getSelectedItem().toString());
                    }
                    else {
                        userProfileSelected.setGender(null);
                    }
                    userProfileSelected.setPhone(etPhone.getText().toString());
                    userProfileSelected.setAddressIndex(1);
                    // The view model holds the controller, which shortens gender to one letter and
                    // posts the profile.
                    editProfileViewModel.updateProfile(userProfileSelected);

                } else {
                    Toast.makeText(getActivity(), "Please Enter Date of Birth", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getActivity(), "Please Choose Gender", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @OnClick(R.id.tv_change_address)
    public void addLocation() {
        try {
            // Set the fields to specify which types of place data to return.
            List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.NAME);
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(getActivity());
            // The result comes back to onActivityResult under PLACE_PICKER_REQUEST.
            startActivityForResult(intent, PLACE_PICKER_REQUEST);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    @OnClick(R.id.ll_tv_dateandtime)
    public void selectDob() {

        // Hides the soft keyboard, if a view has focus, before the date picker opens.
        View focusView = this.getActivity().getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        datePickerDialog.show();
    }


    @OnClick(R.id.profile_image)
    public void selectImage() {
        // Opens the same chooser as a tap on the picture itself; both results arrive under
        // PICK_IMAGE_CHOOSER_REQUEST_CODE.
        startActivityForResult(Utilities.getPickImageChooserIntent(this.getActivity(), getString(R.string.reportit_text_image_picker)), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    @OnClick(R.id.civ_profile_pic)
    public void selectImageClick() {
        startActivityForResult(Utilities.getPickImageChooserIntent(this.getActivity(), getString(R.string.reportit_text_image_picker)), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // Continues only if an image was waiting and the first permission was granted;
            // otherwise a toast reports the refusal.
            if (uriSelected != null && (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                // Same three-step file resolution as in onActivityResult, but uriSelected keeps
                // the picked Uri, and EXIF is read from the resolved file.
                File imageFile = new File(uriSelected.getPath());
                File storage = Environment.getExternalStorageDirectory();
                File destinationFile = new File(storage, getString(R.string.reportit_image_file_name));

                if (!imageFile.exists()) {
                    String path = Utilities.getRealPathFromUri(getActivity(), uriSelected);
                    imageFile = new File(path);
                }

                try {
                    if (!imageFile.exists()) {
                        Utilities.saveGooglePhoto(getActivity(), uriSelected, destinationFile);
                        imageFile = destinationFile;
                    }
                    bitmapSelected = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uriSelected);
                    ExifInterface ei = null;
                    try {
                        ei = new ExifInterface(imageFile.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (ei != null) {
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        bitmapSelected = Utilities.rotateBitmap(bitmapSelected, orientation);
                    }

                    Glide.with(getActivity()).load(uriSelected)
                            .centerCrop()
                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivProfile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getActivity(), getString(R.string.permission_not_granted),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView when the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void profileUpdated() {
        Toast.makeText(getActivity(),"Profile is updated successfully",Toast.LENGTH_SHORT).show();
        // The profile counts as complete once both date of birth and gender are non-null;
        // setDetails reads this flag back the next time the form loads.
        PreferenceManager.getInstance(getActivity().getApplicationContext()).setProfileComplete(userProfileSelected.getDob()!=null && userProfileSelected.getGender()!=null);
        // For a user whose profile was incomplete when the form loaded, the location screen is
        // added on top of this one instead of going back.
        if(goBackLocation){
            ((TabsActivity) getActivity()).hideKeyboard();
            LocationFragment fragment;
            fragment = LocationFragment.newInstance(true);
            ((TabsActivity) getActivity()).getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }
        else {
            onBackPressed();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(userProfileSelected!=null) {
                // Position indexes genders; the placeholder at position 0 is turned into null, so
                // updateProfile asks the user to choose.
                userProfileSelected.setGender(genders[position]);
                if(position==0){
                    userProfileSelected.setGender(null);
                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void setProfileDetails(UserProfile userProfileSelected) {
        this.userProfileSelected = userProfileSelected;
        setDetails();
    }
    private void setDetails(){
        PreferenceManager preferenceManager = PreferenceManager.getInstance(getActivity().getApplicationContext());
        // Only "pro" and "reg" users are sent to the location screen after saving, and only if
        // their profile was not yet complete; other users keep the default of false.
        if(preferenceManager.getUserType().equals("pro") || preferenceManager.getUserType().equals("reg")){
            goBackLocation=!preferenceManager.getProfileComplete();
        }
        if( userProfileSelected.getImageUrl()!=null && userProfileSelected.getImageUrl().length()>0 ){
            Glide.with(getActivity()).load(userProfileSelected.getImageUrl()).into(ivProfile);
        }
        else {
            Glide.with(getActivity()).load(R.drawable.ic_profileplaceholder).into(ivProfile);
        }
        etName.setText(userProfileSelected.getUserName());
        if(userProfileSelected.getDob()!=null) {
            // Converts the server's ISO form with milliseconds and a trailing Z to dd-MMM-yyyy,
            // the same pattern the date picker writes.
            tvDob.setText(Utilities.formatDate(userProfileSelected.getDob(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","dd-MMM-yyyy",false));
        }
        if(userProfileSelected.getAddressInfo()!=null) {
            tvAddress.setText(userProfileSelected.getAddressInfo().getAddressLine1());
        }
        if(userProfileSelected.getPhone()!=null) {
            etPhone.setText(userProfileSelected.getPhone());
        }
        if(userProfileSelected.getEmail()!=null) {
        tvEmail.setText(userProfileSelected.getEmail());
        }
        if(userProfileSelected.getGender()!=null){
            // Matching on the first letter accepts both the full label and the one-letter form the
            // controller sends: "f" and "Female" both select index 2. Any other value leaves the
            // spinner unchanged.
            if(userProfileSelected.getGender().toLowerCase().startsWith("m")){
                spGender.setSelection(1);
            }
            else if(userProfileSelected.getGender().toLowerCase().startsWith("f")){
                spGender.setSelection(2);
            }
            else if(userProfileSelected.getGender().toLowerCase().startsWith("o")){
                spGender.setSelection(3);
            }
        }
    }
}
