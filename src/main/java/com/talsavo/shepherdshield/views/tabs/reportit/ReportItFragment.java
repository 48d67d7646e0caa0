/*
 * Runs the incident-report form: the user picks an occurrence date and then a time through chained
 * dialogs, an image through a chooser (asking for storage permission first if needed) and a place
 * through Places Autocomplete. Results from the chooser and the autocomplete screen arrive in
 * onActivityResult and are kept in fields. clickedOnSend validates those fields, copies them into
 * an IncidentReportAdd along with the device location, and passes it through ReportItViewModel to
 * ReportItController; alertReported is the success callback. onCreateView builds the controller,
 * bindings and location client. onActivityCreated builds the dialogs, so selectDateandTime depends
 * on it having run.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.DateHelperModel;
import com.talsavo.shepherdshield.models.IncidentReportAdd;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The GoogleApiClient callbacks at the end are empty. The device location is not tracked through
 * them but read once, on demand, in clickedOnSend.
 */
public class ReportItFragment extends BaseFragment implements IReportItFragment, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static ReportItFragment newInstance() {
        return new ReportItFragment();
    }

    @BindView(R.id.reportit_occurence)
    TextView reportOccurenceDateTime;
    @BindView(R.id.reportit_title)
    EditText reportTitle;
    @BindView(R.id.reportit_desc)
    EditText reportDesc;
    @BindView(R.id.tv_add_location)
    TextView tvReportLocation;
    @BindView(R.id.tv_image_upload)
    TextView tvImageUpload;
    @BindView(R.id.iv_image_upload)
    ImageView ivImageUpload;
    @BindView(R.id.iv_map_upload)
    ImageView ivMapUpload;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;

    /**
     * Taken once in onActivityCreated. It only sets the starting values of the two picker dialogs
     * and is never advanced afterwards.
     */
    private Calendar cal;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    // Helper Obj to Format Date n Formate
    private DateHelperModel dateHelperObject;
    private Date dateSelected;
    private IncidentReportAdd incidentReport;
    private Unbinder unbinder;

    /**
     * Request codes that route results in onActivityResult. The storage permission request uses
     * the literal 201 in both selectImage and onActivityResult, and onRequestPermissionsResult
     * checks that same value.
     */
    static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    static final int PLACE_PICKER_REQUEST = 101;
    private ReportItController mReportItController;
    /**
     * Set before a permission request as well as after a pick. After a pick it is a file URI, and
     * EXIF orientation is read from its path.
     */
    private Uri uriSelected;
    /**
     * Non-null only after a successful pick. clickedOnSend attaches an image only when it is set.
     */
    private Bitmap bitmapSelected;
    /**
     * Passed to the validator and then dereferenced for its coordinates when the report is sent.
     */
    private Place placeSelected;
    private GoogleApiClient mGoogleApiClient;

    private ReportItViewModel reportItViewModel;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_report_it, container, false);
        // Created before the ViewModel because it is handed to the ViewModel at the end of this
        // method.
        mReportItController = new ReportItController(this,getContext());
        // Must run before the touch listener below, which uses the bound reportDesc field.
        unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        incidentReport = new IncidentReportAdd();
        // Places must be initialized before locationAdd builds an Autocomplete intent.
        Places.initialize(getActivity(), getString(R.string.google_maps_key));
        // The null check keeps one client per fragment instance. If the view is recreated, the
        // same client is connected again after onDestroyView disconnected it.
        if (mGoogleApiClient ==null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }
        mGoogleApiClient.connect();
        // While the description field is touched, the parent is told not to intercept touch
        // events, so the text can scroll inside a scrolling container. Interception is allowed
        // again on ACTION_UP. Returning false lets the EditText still handle the event itself.
        reportDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.reportit_desc) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // Scoped to this fragment. setContext is called on every view creation, so the ViewModel
        // always holds the current fragment and controller even when it outlives a view.
        reportItViewModel = new ViewModelProvider(this).get(ReportItViewModel.class);
        reportItViewModel.setContext(this,mReportItController);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //Get Calendar Instance
        cal = Calendar.getInstance();
        dateHelperObject = new DateHelperModel();
        // Both dialogs read cal for their initial values, so they are built only after cal and
        // dateHelperObject exist.
        initDatePickerDialog(getActivity());
        initTimePickerDialog(getActivity());
    }

    private void initTimePickerDialog(Context context) {
        // The final false selects a 12-hour clock in the dialog. The listener always receives
        // hourOfDay from 0 to 23. For example, 2:05 PM arrives as 14 and 5.
        timePickerDialog = new TimePickerDialog(context, R.style.Theme_AppTheme_TimePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                dateHelperObject.setDmHour(hourOfDay);
                dateHelperObject.setDmMins(minute);
                updateOccurrenceText();
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);


    }

    private void updateOccurrenceText() {
        // This text is only set after a time is chosen. If the time dialog is dismissed, earlier
        // text stays, and clickedOnSend validates whatever text is shown.
        reportOccurenceDateTime.setText(Utilities.formatDate(dateHelperObject, "dd-MMMM-yyyy hh:mm a", false));
    }

    /**
     * Instantiate the date picker dialog; picking a date stores it and opens the time picker.
     */
    private void initDatePickerDialog(Context context) {

        datePickerDialog = new DatePickerDialog(context, R.style.Theme_AppTheme_TimePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dateHelperObject.setDmYear(year);
                    dateHelperObject.setDmMonth(monthOfYear);
                    dateHelperObject.setDmDay(dayOfMonth);
                    // Choosing a date always opens the time dialog next, so a full date-time is
                    // collected in two steps.
                    timePickerDialog.show();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Guards against a detached fragment. The cast assumes the host activity is TabsActivity.
     */
    private void onBackPressed() {
        if(getActivity() != null && this.isAdded()) {
            ((TabsActivity)getActivity()).popBackStack();
         }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field. Any later callback that touches those fields
        // must check getView first, as alertReported does.
        unbinder.unbind();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("imagepick", "2");
        // Called for every result, including cancellations, so the loader shown by locationAdd is
        // always dismissed.
        hideLoader();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE) {
                // CropImage resolves the chooser result to a URI, whether it came from the camera
                // or the gallery.
                Uri selectedImageUri = CropImage.getPickImageResultUri(getActivity(), data);
                // For API >= 23 we need to check specifically that we have permissions to read external storage.
                try{
                    // If read permission is missing, the URI is kept and permission is requested
                    // again. When permission is granted, onRequestPermissionsResult reopens the
                    // chooser rather than reusing this URI.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        uriSelected = selectedImageUri;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                    }else {
                        File imageFile = new File(selectedImageUri.getPath());
                        new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        // An empty file in the external storage root, named from resources. It is
                        // created up front so saveGooglePhoto has a destination if the image
                        // cannot be found on disk.
                        File copyFile = new File( Environment.getExternalStorageDirectory()+"/"+ File.separator + getString(R.string.reportit_image_file_name));//crea el archivo para guardar la imagen
                        try {
                            copyFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The file is resolved in three steps: first the URI's own path, then the
                        // real path from Utilities.getRealPathFromUri, then a copy written into
                        // copyFile.
                        if(!imageFile.exists()){

                            String filepath = Utilities.getRealPathFromUri(getActivity(), selectedImageUri);
                            imageFile = new File(filepath);
                        }
                        if(!imageFile.exists()){
                            Utilities.saveGooglePhoto(getActivity(), selectedImageUri, copyFile);
                            imageFile = copyFile;
                        }
                            uriSelected = Uri.fromFile (imageFile);
                            // The bitmap is decoded from the original content URI, while
                            // orientation comes from the resolved file. An IOException here skips
                            // the preview and the EXIF step.
                            bitmapSelected = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                            ExifInterface exif = null;
                            try {
                                exif = new ExifInterface(uriSelected.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (exif != null) {
                                // ORIENTATION_UNDEFINED is the default when the tag is missing,
                                // and rotateBitmap receives it as is.
                                int orientation = exif.getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION,  ExifInterface.ORIENTATION_UNDEFINED);
                                bitmapSelected = Utilities.rotateBitmap(bitmapSelected, orientation);
                            }
                            // Clears the prompt text so the preview shows. Both caches are
                            // skipped, so picking a new image at the same URI still reloads it.
                            tvImageUpload.setText("");
                            Glide.with(getActivity())
                                    .load(selectedImageUri)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(ivImageUpload);
                        Log.d("path", "is "+uriSelected.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if (requestCode == PLACE_PICKER_REQUEST) {

                // Name and LatLng are filled because locationAdd requested the NAME and LAT_LNG
                // fields.
                Place place = Autocomplete.getPlaceFromIntent(data);
                place.getLatLng();
                placeSelected = Autocomplete.getPlaceFromIntent(data);
                String placeDetailsStr = String.format("Place: %s", place.getName());
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                // The static map is centred on the "Place: <name>" string and puts three
                // differently coloured markers on the same coordinates. If loading fails, the
                // error drawable is shown instead.
                String url = "https://maps.googleapis.com/maps/api/staticmap?center="+placeDetailsStr+"&zoom=13&size=600x300&maptype=roadmap&markers=color:blue%7Clabel:S%7C"+latitude+","+longitude+"&markers=color:green%7Clabel:G%7C"+latitude+","+longitude+"&markers=color:red%7Clabel:C%7C"+latitude+","+longitude+"&key="+getString(R.string.google_maps_key);
                    Glide.with(getActivity())
                            .load(url)
                            .centerCrop()
                            .skipMemoryCache(true)
                            .error(R.drawable.bg_reportit_imageview)
                          .into(ivMapUpload);
                tvReportLocation.setText("");
            }
        }
    }

        @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("imagepick", "5");
        if (requestCode == 201) {
            Log.d("imagepick", "6");
            // Counts as granted only when at least one result exists and the first result is
            // granted. An empty array means the request was interrupted.
            boolean granted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (granted) {
                startActivityForResult(Utilities.getPickImageChooserIntent(getActivity(), getString(R.string.reportit_text_image_picker)), PICK_IMAGE_CHOOSER_REQUEST_CODE);
            } else {
                Toast.makeText(getActivity(), getString(R.string.permission_not_granted), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Replace the transition with an empty animation when fragment animations are disabled.
        if (Utilities.sDisableFragmentAnimations) {
            // An anonymous Animation with zero duration makes the transition instant.
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @OnClick(R.id.tv_image_upload)
    public void selectImage(){
        Log.d("imagepick", "1");
        // With permission already granted, the chooser opens directly. Otherwise
        // onRequestPermissionsResult opens it after the grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
        }else {
            startActivityForResult(Utilities.getPickImageChooserIntent(getActivity(), getString(R.string.reportit_text_image_picker)), PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }
    }


    @OnClick(R.id.tv_add_location)
    public void locationAdd(){
        try {
            if (getActivity() != null && ReportItFragment.this.isAdded()) {
                // The loader stays up until onActivityResult hides it, which happens for both
                // picked and cancelled results.
                showLoader("");
                // These fields decide what onActivityResult can read from the returned Place.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ADDRESS,Place.Field.LAT_LNG, Place.Field.NAME);
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, placeFields).build(getActivity());
                startActivityForResult(intent, PLACE_PICKER_REQUEST);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Show DatePickerDialog on Button click
     */
    @OnClick(R.id.reportit_occurence)
    public void selectDateandTime(){
        // Focus moves to the layout and the keyboard is hidden, so the dialog is not covered by an
        // open text field's keyboard.
        mainLayout.requestFocus();
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        datePickerDialog.show();
    }

    @OnClick(R.id.reportit_send)
    public void clickedOnSend() {
        // The image is shrunk with Utilities.getResizedBitmap using 250, encoded to a string and
        // sent as a one-element list. Without a pick, no image list is set.
        if(bitmapSelected != null) {
            List<String> imagesList = new ArrayList<>();
            Bitmap bitmap = Utilities.getResizedBitmap(bitmapSelected, 250);
            String imageString = Utilities.getStringImage(bitmap);
            imagesList.add(imageString);
            incidentReport.setIncidentImageEncodeString(imagesList);
        }
        String occurrenceTime = reportOccurenceDateTime.getText().toString().trim();
        String title = reportTitle.getText().toString().trim();
        String desc = reportDesc.getText().toString().trim();
        // The validator returns the literal "true" on success. Any other return value is an error
        // message shown as a toast.
        String validationMessage = Utilities.validateReportDetails(getActivity(), occurrenceTime, title, desc, placeSelected);
        if(validationMessage.equalsIgnoreCase("true")){
           // Same date fields as the display text, but in an ISO-style pattern with a literal Z.
           // The final true differs from the display call.
           incidentReport.setIncidentTime(Utilities.formatDate(dateHelperObject, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
            incidentReport.setIncidentDescription(desc);
            incidentReport.setIncidentTitle(title);
            // Either location permission is enough. The fused provider's last fix is used first,
            // then the stored last-known coordinates, read as index 0 and then index 1. With
            // neither, no user location is set.
            if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                if(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) != null) {
                    Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    incidentReport.setUserLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
                }else if(PreferenceManager.getInstance(getActivity()).getLastKnownLocation() != null) {
                    incidentReport.setUserLocation(PreferenceManager.getInstance(getActivity()).getLastKnownLocation().getCoordinates()[0], PreferenceManager.getInstance(getActivity()).getLastKnownLocation().getCoordinates()[1]);
                }
            }
            // The validator already received placeSelected, and this line expects it to be
            // non-null once validation returns "true".
            incidentReport.setIncidentLocation(placeSelected.getLatLng().latitude, placeSelected.getLatLng().longitude);
            reportItViewModel.reportIncident(incidentReport);
        }else{
            Toast.makeText(getActivity(), validationMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void alertReported() {
        // The report may finish after the view is gone. Without this check, hideLoader and the
        // dialog would run on a destroyed view.
        if (getView() == null) return;
        hideLoader();
        // The dialog cannot be cancelled, so pressing OK is the only way out, and it pops the
        // fragment.
        new AlertDialog.Builder(getActivity(),R.style.Theme_AppTheme_DialogTheme)
                .setTitle(getString(R.string.alert_success))
                .setCancelable(false)
                .setMessage(getString(R.string.alert_incident_reported))
                .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                })
                .show();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
