package com.talsavo.shepherdshield.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.Patterns;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.DateHelperModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: request headers, date formatting and the validation of the forms.
 * A validator returns "true" when the input is fine, otherwise the message to show.
 */
public final class Utilities {

    private static final String VALID = "true";
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int LOG_CHUNK = 4000;

    /**
     * Set while fragments must change without animations.
     */
    public static boolean sDisableFragmentAnimations;

    private Utilities() {
    }

    /**
     * The headers of every call made for a signed-in user: the session token.
     */
    public static HashMap<String, String> getHeader(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(PreferenceManager.ACCESS_TOKEN, PreferenceManager.getInstance(context).getAccessToken());
        return headers;
    }

    /**
     * Formats the picked date and time (month 0-based); with utc the local time is written in UTC.
     */
    public static String formatDate(DateHelperModel date, String pattern, boolean utc) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getDmYear(), date.getDmMonth(), date.getDmDay(), date.getDmHour(), date.getDmMins(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (utc)
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    /**
     * Rewrites a date from one pattern to another; "" when it does not parse.
     */
    public static String formatDate(String value, String inPattern, String outPattern, boolean utc) {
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

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Logs a text in pieces, as the log cuts long lines.
     */
    public static void longLog(String text) {
        for (int start = 0; start < text.length(); start += LOG_CHUNK)
            Log.d("VolleyService", text.substring(start, Math.min(text.length(), start + LOG_CHUNK)));
    }

    /**
     * "" when the email is well formed, otherwise the message to show.
     */
    public static String validateEmail(Context context, String email) {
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
        if (password == null || password.isEmpty())
            return context.getString(R.string.validation_password_empty);
        return VALID;
    }

    /**
     * dob is yyyy-MM-dd ("" when none was picked); gender is the picked label.
     */
    public static String validateSignupDetails(Context context, String email, String password, String userName, String gender, String dob) {
        if (userName == null || userName.trim().isEmpty())
            return context.getString(R.string.alert_name_not_valid);
        String emailMessage = validateEmail(context, email);
        if (!emailMessage.isEmpty())
            return emailMessage;
        if (password == null || password.length() < MIN_PASSWORD_LENGTH)
            return context.getString(R.string.validation_password_short, MIN_PASSWORD_LENGTH);
        if (gender == null || !(gender.equals("Male") || gender.equals("Female") || gender.equals("Other")))
            return context.getString(R.string.validation_gender);
        if (dob == null || dob.isEmpty())
            return context.getString(R.string.validation_dob);
        return VALID;
    }
}
