/*
 * Gathers static helpers used across the screens. They cover the session header for calls, date
 * conversion between picked, server and display formats, form validators, bitmap preparation for
 * map markers and uploads, device checks, and the More menu. Each validator checks its fields in a
 * fixed order and returns the first failing message, so only one message shows at a time. The More
 * menu comes from three id lists that index the parallel MENU_TITLES and MENU_ICONS arrays, so
 * inflateSources and inflateMoreImageSources give lists of equal length in the same order for a
 * given user type.
 */
package com.talsavo.shepherdshield.helpers;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.places.api.model.Place;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.DateHelperModel;
import com.talsavo.shepherdshield.models.MoreItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: request headers, date formatting and the validation of the forms.
 * A validator returns "true" when the input is fine, otherwise the message to show.
 */
public final class Utilities {

    /**
     * The success value of the validators below, except validateEmail, which returns "" on
     * success.
     */
    private static final String VALID = "true";
    /**
     * Shared by sign-up and change password, and passed as the format argument of their message,
     * so the message always shows the real limit.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * Characters per log call in longLog.
     */
    private static final int LOG_CHUNK = 4000;
    /**
     * The Z is a quoted literal, so it is matched as a character and carries no zone; this is why
     * the parser's zone is set to UTC explicitly.
     */
    private static final String SERVER_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * The More menu: item ids that MoreFragment dispatches on, with their titles and icons.
     */
    private static final int[] GUEST_MENU = {0, 1, 2, 3, 4, 14, 11, 7, 15, 10, 12};
    /**
     * Every entry is an item id and also an index into MENU_TITLES and MENU_ICONS. This list
     * differs from PRO_MENU only by id 5 (upgrade); GUEST_MENU adds sign in (10) and sign up (12)
     * and drops upgrade, change password, privacy and logout. Id 8 is in none of the three lists.
     */
    private static final int[] USER_MENU = {0, 1, 2, 3, 4, 5, 6, 13, 14, 11, 7, 15, 9};
    private static final int[] PRO_MENU = {0, 1, 2, 3, 4, 6, 13, 14, 11, 7, 15, 9};
    /**
     * Indexed by item id, so a new item needs the same position here and in MENU_ICONS.
     */
    private static final int[] MENU_TITLES = {R.string.more_profile, R.string.more_locations, R.string.more_contacts,
            R.string.more_alert_preferences, R.string.more_reports, R.string.more_upgrade, R.string.more_change_password,
            R.string.more_title_about, R.string.more_title_terms, R.string.more_logout, R.string.more_sign_in,
            R.string.more_share, R.string.more_sign_up, R.string.more_privacy, R.string.more_safety_services, R.string.more_legal};
    /**
     * Parallel to MENU_TITLES; sign in and sign up share an icon, as do terms and legal.
     */
    private static final int[] MENU_ICONS = {R.drawable.ic_more_profile, R.drawable.ic_more_locations, R.drawable.ic_more_contacts,
            R.drawable.ic_more_alert_preferences, R.drawable.ic_more_reports, R.drawable.ic_more_upgrade, R.drawable.ic_more_password,
            R.drawable.ic_more_about, R.drawable.ic_more_legal, R.drawable.ic_more_logout, R.drawable.ic_more_sign_in,
            R.drawable.ic_more_share, R.drawable.ic_more_sign_in, R.drawable.ic_more_privacy, R.drawable.ic_more_safety_services, R.drawable.ic_more_legal};

    /**
     * Set while fragments must change without animations.
     */
    public static boolean sDisableFragmentAnimations;

    /**
     * Private, so the class is only used through its static methods.
     */
    private Utilities() {
    }

    /**
     * The headers of every call made for a signed-in user: the session token.
     */
    public static HashMap<String, String> getHeader(Context context) {
        // A new map on every call, so callers can add their own entries; the token is read from
        // preferences at call time, so a new sign-in is picked up at once.
        HashMap<String, String> headers = new HashMap<>();
        headers.put(PreferenceManager.ACCESS_TOKEN, PreferenceManager.getInstance(context).getAccessToken());
        return headers;
    }

    /**
     * Formats the picked date and time (month 0-based); with utc the local time is written in UTC.
     */
    public static String formatDate(DateHelperModel date, String pattern, boolean utc) {
        // The picked fields are taken as local time in the phone's zone; seconds and milliseconds
        // are zeroed so the current time's leftovers do not leak into the result.
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getDmYear(), date.getDmMonth(), date.getDmDay(), date.getDmHour(), date.getDmMins(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With utc, 14:30 picked in a zone two hours ahead of UTC and pattern HH:mm gives "12:30";
        // without it, "14:30".
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (utc)
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    /**
     * Rewrites a date from one pattern to another; "" when it does not parse.
     */
    public static String formatDate(String value, String inPattern, String outPattern, boolean utc) {
        // Both formats share one zone (UTC, or the phone's zone when utc is false), so the time is
        // re-laid out without being shifted.
        SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.ENGLISH);
        SimpleDateFormat out = new SimpleDateFormat(outPattern, Locale.ENGLISH);
        if (utc) {
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return out.format(in.parse(value));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * A server time (UTC) shown in the phone's time zone.
     */
    public static String formatDate(String serverDate) {
        // Parsed as UTC and formatted in the phone's default zone, so 18:05 on the server shows as
        // 08:05 PM on a phone two hours ahead.
        SimpleDateFormat in = new SimpleDateFormat(SERVER_DATE, Locale.ENGLISH);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(in.parse(serverDate));
        } catch (ParseException e) {
            // Unlike the three-argument overload, unparseable input is returned unchanged rather
            // than as "".
            return serverDate;
        }
    }

    public static boolean isTablet(Context context) {
        // The masked screen size counts as a tablet when it is large or extra large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Logs a text in pieces, as the log cuts long lines.
     */
    public static void longLog(String text) {
        // A 9000-character text is logged as pieces 0-4000, 4000-8000 and 8000-9000; an empty text
        // logs nothing.
        for (int start = 0; start < text.length(); start += LOG_CHUNK)
            Log.d("VolleyService", text.substring(start, Math.min(text.length(), start + LOG_CHUNK)));
    }

    /**
     * "" when the email is well formed, otherwise the message to show.
     */
    public static String validateEmail(Context context, String email) {
        // The address is trimmed before both checks, so surrounding spaces neither count as
        // content nor fail the pattern.
        if (email == null || email.trim().isEmpty())
            return context.getString(R.string.validation_email_empty);
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches())
            return context.getString(R.string.validation_email_invalid);
        return "";
    }

    public static String validateLoginDetails(Context context, String email, String password, String fcmToken) {
        String emailMessage = validateEmail(context, email);
        if (!emailMessage.isEmpty())
            return emailMessage;
        // Login only requires a non-empty password; the minimum length applies to sign-up and
        // change password.
        if (password == null || password.isEmpty())
            return context.getString(R.string.validation_password_empty);
        return VALID;
    }

    /**
     * dob is yyyy-MM-dd ("" when none was picked); gender is the picked label.
     */
    public static String validateSignupDetails(Context context, String email, String password, String userName, String gender, String dob) {
        // The order of the checks decides which single message the user sees: name, email,
        // password length, gender, date of birth.
        if (userName == null || userName.trim().isEmpty())
            return context.getString(R.string.alert_name_not_valid);
        String emailMessage = validateEmail(context, email);
        if (!emailMessage.isEmpty())
            return emailMessage;
        // A 5-character password fails and a 6-character one passes.
        if (password == null || password.length() < MIN_PASSWORD_LENGTH)
            return context.getString(R.string.validation_password_short, MIN_PASSWORD_LENGTH);
        // Compared with the exact English labels, case-sensitively.
        if (gender == null || !(gender.equals("Male") || gender.equals("Female") || gender.equals("Other")))
            return context.getString(R.string.validation_gender);
        if (dob == null || dob.isEmpty())
            return context.getString(R.string.validation_dob);
        return VALID;
    }

    public static String validateChangePassword(Context context, String currentPassword, String newPassword) {
        if (currentPassword == null || currentPassword.isEmpty())
            return context.getString(R.string.validation_current_password);
        if (newPassword == null || newPassword.length() < MIN_PASSWORD_LENGTH)
            return context.getString(R.string.validation_password_short, MIN_PASSWORD_LENGTH);
        // Runs after the length check, so a short new password reports its length before it is
        // compared with the current one.
        if (newPassword.equals(currentPassword))
            return context.getString(R.string.validation_password_same);
        return VALID;
    }

    public static String validateReportDetails(Context context, String occurrence, String title, String description, Place place) {
        if (occurrence == null || occurrence.isEmpty())
            return context.getString(R.string.validation_report_time);
        if (title == null || title.isEmpty())
            return context.getString(R.string.validation_report_title);
        if (description == null || description.isEmpty())
            return context.getString(R.string.validation_report_description);
        // A place without coordinates is treated like no place at all.
        if (place == null || place.getLatLng() == null)
            return context.getString(R.string.validation_report_place);
        return VALID;
    }

    /**
     * A drawable (vector or bitmap) as a map marker icon.
     */
    public static BitmapDescriptor vectorToBitmap(@DrawableRes int id, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        // Drawables with no intrinsic size report -1, so each side is raised to at least 1 pixel
        // because a bitmap cannot have a zero or negative size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static int convertDpToPixel(float dp, Context context) {
        // Rounded to the nearest pixel: 10dp at density 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Whether some app can place the call, e.g. not on a tablet without a phone.
     */
    public static boolean isCallingSupported(Context context, Intent callIntent) {
        // MATCH_DEFAULT_ONLY keeps only activities that startActivity could pick for this intent.
        return context.getPackageManager().queryIntentActivities(callIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported the same way as no network.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isLocationServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the service's full class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        return false;
    }

    /**
     * Lets the user pick a photo from the gallery or the files.
     */
    public static Intent getPickImageChooserIntent(Context context, String title) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // The chooser wraps the GET_CONTENT intent, so the user is offered every app that can
        // supply an image.
        pick.setType("image/*");
        return Intent.createChooser(pick, title);
    }

    /**
     * The file path of a picked image; "" when the provider has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                return cursor.getString(0);
        } catch (RuntimeException e) {
            // A provider that rejects the column throws, which is logged and turned into "".
            Log.d("Utilities", "no path for " + uri);
        }
        return "";
    }

    /**
     * Copies a picked image that has no local file (e.g. from a cloud photo app) into destination.
     */
    public static void saveGooglePhoto(Context context, Uri uri, File destination) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(destination)) {
            if (in == null)
                throw new IOException("cannot open " + uri);
            byte[] buffer = new byte[8192];
            // The loop stops at end of stream, when read returns -1.
            for (int read; (read = in.read(buffer)) > 0; )
                out.write(buffer, 0, read);
        }
    }

    /**
     * Turns a photo upright according to its EXIF orientation.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        // Only these four EXIF orientations change the image; any other value returns the same
        // bitmap object.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            default:
                return bitmap;
        }
        // For 90 and 270 the result has its width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales the bitmap down so that its longer side is at most maxSize, keeping its proportions.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Already small enough: the same bitmap object is returned, not a copy.
        if (Math.max(width, height) <= maxSize)
            return bitmap;
        float ratio = (float) width / height;
        // 4000x3000 with maxSize 1024 has ratio 1.333 and gives 1024x768; 3000x4000 has ratio 0.75
        // and gives 768x1024; a square goes to the second branch and becomes 1024x1024.
        if (ratio > 1)
            return Bitmap.createScaledBitmap(bitmap, maxSize, Math.max(1, Math.round(maxSize / ratio)), true);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(maxSize * ratio)), maxSize, true);
    }

    /**
     * The bitmap as base64 JPEG text, as the server takes images.
     */
    public static String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; NO_WRAP keeps the text on one line without line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static int[] menuFor(String userType) {
        // Any type other than guest or pro, null included, gets the regular user menu.
        if ("guest".equals(userType))
            return GUEST_MENU;
        return "pro".equals(userType) ? PRO_MENU : USER_MENU;
    }

    /**
     * The More menu of a user type: guests are offered to sign in or up, pro users no upgrade.
     */
    public static List<MoreItem> inflateSources(Context context, String userType) {
        List<MoreItem> items = new ArrayList<>();
        for (int id : menuFor(userType))
            items.add(new MoreItem(id, context.getString(MENU_TITLES[id])));
        return items;
    }

    /**
     * The icons of inflateSources' items, in the same order.
     */
    public static int[] inflateMoreImageSources(String userType) {
        int[] menu = menuFor(userType);
        int[] icons = new int[menu.length];
        for (int i = 0; i < menu.length; i++)
            icons[i] = MENU_ICONS[menu[i]];
        return icons;
    }
}
