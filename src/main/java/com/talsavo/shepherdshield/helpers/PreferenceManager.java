/*
 * Keeps the app's persisted settings in two private SharedPreferences files behind one shared
 * instance. The app file holds device-wide flags, server-supplied links and contacts, the last
 * known location and a JSON queue of unhandled purchases. The user file holds the signed-in user's
 * token, email, type and personal toggles; clearUserPreferences wipes it together with posted
 * notifications. Most writes use a fresh editor with apply, while writes through the shared
 * userPrefEditor commit synchronously. Structured values are stored as JSON strings through Gson.
 */
package com.talsavo.shepherdshield.helpers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.models.Location;
import com.talsavo.shepherdshield.models.Purchase;
import com.talsavo.shepherdshield.models.PurchaseSyncData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for managing all shared preferences in the app
 */

public class PreferenceManager {

  /**
   * clearUserPreferences never touches this file, so its values outlast a logout.
   */
  private static final String APP_PREFERENCE_FILE_NAME = "App_Preference_File";
  private static final String LOCATION_DIALOG_DONT_SHOW_PREF = "location_dialog_pref";
  /**
   * Per-user file that clearUserPreferences wipes entirely.
   */
  private static final String USER_PREFERENCE_FILE_NAME = "Preference_File";
  private static final String APP_SIGNED_UP = "app_signed_up";

  private static final String SOS_NUMBER = "sos";
  private static final String SUPPORT = "support";
  private static final String REFER_LINK = "referFriendLink";
  private static final String SHARE_LINK = "alertShareLink";

  private static final String LOCATION_SERVICE = "location_service";
  private static final String PROFILE_COMPLETE = "profilecomplete";
  private static final String LOCATION_SHARE = "location_share";

  private static final String ENABLE_EMAIL = "enable_email_reminded";
  private static final String UNHANDLED_PURCHASES = "unhandled_purchases";
  private static final String USER_TYPE = "mobileUserType";

  private static final String LOCATION = "location";
  private static final String DISCLAIMER_SHOWN = "disclaimer_shown";
  private static final String USER_EMAIL = "email";
  private static final String USER_DETAILS = "userDetails";
  public static final String LOCATION_ACCESS = "locationaccess";

  public static final String STATUS_CODES = "statusCodes";
  /**
   * Same string as the JSON field that setUserDetails reads the token from.
   */
  public static final String ACCESS_TOKEN = "userToken";

  /**
   * Single instance, created by the first getInstance call.
   */
  private static PreferenceManager preferenceManager;

  SharedPreferences appSharedPreferences;
  SharedPreferences userSharedPreferences;
  /**
   * One editor kept for the instance's lifetime. A put made through it stays pending until some
   * later commit on it writes all pending changes together.
   */
  SharedPreferences.Editor userPrefEditor;
  Context context;

  private PreferenceManager(Context context) {
    this.context = context;
    this.userSharedPreferences = context.getSharedPreferences(USER_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    this.appSharedPreferences = context.getSharedPreferences(APP_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    this.userPrefEditor = userSharedPreferences.edit();
  }

  /**
   * The context from the first call is kept. Later calls ignore their argument and return the same
   * object.
   */
  public static PreferenceManager getInstance(Context context) {
    if (preferenceManager == null) {
      preferenceManager = new PreferenceManager(context);
    }
    return preferenceManager;
  }

  public void setAppSignedUp(boolean signedUp) {
    appSharedPreferences.edit().putBoolean(APP_SIGNED_UP, signedUp).apply();
    Log.d("signed in", "set");
  }

  public boolean isAppSignedUp() {
    return appSharedPreferences.getBoolean(APP_SIGNED_UP, false);
  }

  /**
   * Falls back to a built-in value until setSosNumber stores one; the support mail, refer link and
   * share link getters follow the same pattern.
   */
  public String getSosNumber(){
    return appSharedPreferences.getString(SOS_NUMBER,"1(555)-010-0100 ");
  }

  public void setSosNumber(String sosNumber) {
    appSharedPreferences.edit().putString(SOS_NUMBER, sosNumber).apply();
    Log.d("signed in", "set");
  }

  public String getSupportMailID(){
    return appSharedPreferences.getString(SUPPORT,"support@app.example");
  }

  public void setSupportMailID(String supportMailId) {
    appSharedPreferences.edit().putString(SUPPORT, supportMailId).apply();
    Log.d("signed in", "set");
  }

  public String getReferLink(){
    return appSharedPreferences.getString(REFER_LINK,"http://app.example");
  }

  public void setReferLink(String referLink) {
    appSharedPreferences.edit().putString(REFER_LINK, referLink).apply();
  }

  public String getShareLink(){
    return appSharedPreferences.getString(SHARE_LINK,"https://web.app.example/#/public/alert/");
  }

  public void setShareLink(String shareLink) {
    appSharedPreferences.edit().putString(SHARE_LINK, shareLink).apply();
  }

  /**
   * Reports enabled when the key has never been written.
   */
  public boolean isLocationEnabled() {
    return appSharedPreferences.getBoolean(LOCATION_SERVICE, true);
  }

  public boolean isProfileComplete() {
    return appSharedPreferences.getBoolean(PROFILE_COMPLETE, true);
  }

  public void setProfileComplete(boolean complete) {
    appSharedPreferences.edit().putBoolean(PROFILE_COMPLETE, complete).apply();
  }

  public boolean getProfileComplete() {
    return appSharedPreferences.getBoolean(PROFILE_COMPLETE, false);
  }

  public void setLocationEnabled(boolean enabled) {
    appSharedPreferences.edit().putBoolean(LOCATION_SERVICE, enabled).apply();
  }

  /**
   * Unlike the flags above, this toggle lives in the user file and is reset on logout.
   */
  public boolean isShareLocation() {
    return userSharedPreferences.getBoolean(LOCATION_SHARE, false);
  }

  public void setShareLocation(boolean enabled) {
    userSharedPreferences.edit().putBoolean(LOCATION_SHARE, enabled).apply();
  }
  public boolean isEmailReminderEnabled() {
    return userSharedPreferences.getBoolean(ENABLE_EMAIL,false);
  }

  public void setEmailReminderEnabled(boolean enabled) {
    userSharedPreferences.edit().putBoolean(ENABLE_EMAIL, enabled).apply();
  }
  public void setDisclaimerShown(boolean shown) {
    appSharedPreferences.edit().putBoolean(DISCLAIMER_SHOWN, shown).apply();
  }

  public boolean isAppDisclaimerShown() {
    return appSharedPreferences.getBoolean(DISCLAIMER_SHOWN, false);
  }

  /**
   * Cancels every notification this app has posted, then removes all keys of the user file in one
   * synchronous commit. App-file values such as the signed-up flag, the purchase queue and the
   * location remain.
   */
  public void clearUserPreferences() {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if(manager != null){
      manager.cancelAll();
    }
    // Editor.clear removes the existing keys before any puts in the same commit are applied, so a
    // value still pending on the shared editor survives the wipe.
    userPrefEditor.clear();
    userPrefEditor.commit();
  }

  private void clearAccessToken() {
    userPrefEditor.putString(ACCESS_TOKEN, "");
    userPrefEditor.commit();
  }

  /**
   *  this pref is used to use same dialog instance for location permission if previously don't show anymore is checked
   *  @param dontShow: if true means don't show this dialog anymore pref is set to true, else pref set to false
   */
  public void setLocationDialogPref(boolean dontShow) {
    userPrefEditor.putBoolean(LOCATION_DIALOG_DONT_SHOW_PREF, dontShow);
    userPrefEditor.commit();
  }

  public void setAccessToken(String token) {
    userPrefEditor.putString(ACCESS_TOKEN, token);
    userPrefEditor.commit();
  }

  public void setUserType(String userType) {
    userPrefEditor.putString(USER_TYPE, userType);
    userPrefEditor.commit();
  }


  public boolean getLocationDialogPref() {
    return userSharedPreferences.getBoolean(LOCATION_DIALOG_DONT_SHOW_PREF,false);
  }


  /**
   * Returns an empty string when no token is stored. Only whether a token exists is logged, never
   * the token itself.
   */
  public String getAccessToken() {
    String token = userSharedPreferences.getString(ACCESS_TOKEN, "");
    Log.d("Saved Token", token.isEmpty() ? "is empty" : "is present");
    return token;
  }

  public String getUserType() {
    return userSharedPreferences.getString(USER_TYPE, "");
  }

  public String getUserEmail() {
    return userSharedPreferences.getString(USER_EMAIL, "");
  }

  /**
   * Stores the raw JSON under USER_DETAILS, then copies userToken, email and mobileUserType into
   * their own keys. A field missing from the object is written as an empty string and clears any
   * earlier value. For example, an object holding only email leaves getAccessToken returning an
   * empty string.
   */
  public void setUserDetails(JSONObject jsonObject) {
    userPrefEditor.putString(USER_DETAILS, jsonObject.toString());
    try
    {
      String token = "";
      String email = "";
      String userType = "";

      if(jsonObject.has("userToken")) {
        token = jsonObject.getString("userToken");
      }
      if(jsonObject.has("email")) {
        email = jsonObject.getString("email");
      }
      if(jsonObject.has("mobileUserType")) {
        userType = jsonObject.getString("mobileUserType");
      }

      userPrefEditor.putString(ACCESS_TOKEN, token);
      userPrefEditor.putString(USER_EMAIL, email);
      userPrefEditor.putString(USER_TYPE, userType);
      userPrefEditor.commit();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Read-modify-write of the JSON queue: parse the stored array (an empty list when none is
   * stored), append the purchase wrapped in a bean typed "proRequest", and save the array back
   * with apply. Two calls without a clear in between leave two entries.
   */
  public void addUnhandledPurchase(Purchase purchase) {
    //check existing list of unhandled requests
    Type listType = new TypeToken<List<PurchaseSyncData.AppDataBean>>() {
    }.getType();
    List<PurchaseSyncData.AppDataBean> list =
            new Gson().fromJson(appSharedPreferences.getString(UNHANDLED_PURCHASES, "[]"),
                    listType);
    PurchaseSyncData.AppDataBean bean = new PurchaseSyncData.AppDataBean();
    bean.setData(purchase);
    bean.setType("proRequest");
    list.add(bean);
    appSharedPreferences.edit().putString(UNHANDLED_PURCHASES, new Gson().toJson(list)).apply();
  }

  /**
   * Empties the queue for every user, not only the current one.
   */
  public void clearUnhandledPurchase() {
    appSharedPreferences.edit().putString(UNHANDLED_PURCHASES, "[]").apply();
  }

  /**
   * Returns the first queued purchase whose email equals the stored user email. Returns null when
   * the queue is empty or holds only other users' entries.
   */
  public Purchase getUnhandledPurchase() {
    Type listType = new TypeToken<ArrayList<PurchaseSyncData.AppDataBean>>() {
    }.getType();
    List<PurchaseSyncData.AppDataBean> list =
            new Gson().fromJson(appSharedPreferences.getString(UNHANDLED_PURCHASES, "[]"),
                    listType);
    for (int i = 0; i < list.size(); i++) {
      //info only available for own requests
      if (list.get(i).getData().getEmail().equals(getUserEmail())) {
        return list.get(i).getData();
      }
    }
    return null;
  }

  /**
   * Returns the whole queue, including every user's entries; an empty queue gives an empty list.
   */
  public List<PurchaseSyncData.AppDataBean> getAllUnhandledPurchase() {
    Type listType = new TypeToken<List<PurchaseSyncData.AppDataBean>>() {
    }.getType();
    return new Gson().fromJson(appSharedPreferences.getString(UNHANDLED_PURCHASES, "[]"),
            listType);
  }

  /**
   * Serialises a Location built from the literal "Point" and the two coordinates, overwriting any
   * earlier location.
   */
  public void setLastKnownLocation(double latitude, double longitude) {
    Location bean = new Location("Point", latitude, longitude);
    appSharedPreferences.edit().putString(PreferenceManager.LOCATION, new Gson().toJson(bean))
            .apply();
  }

  /**
   * Until a location is saved the stored value is an empty string, for which Gson returns null, so
   * callers must handle null.
   */
  public Location getLastKnownLocation() {
    Type locationType = new TypeToken<Location>() {
    }.getType();
    return new Gson().fromJson(appSharedPreferences.getString(PreferenceManager.LOCATION, ""),
            locationType);
  }

  public void setLocationAccess(String value){
    appSharedPreferences.edit().putString(PreferenceManager.LOCATION_ACCESS,value).apply();
  }

  /**
   * Returns the string "0" when nothing has been stored.
   */
  public String getLocationAccess() {
    return appSharedPreferences.getString(PreferenceManager.LOCATION_ACCESS,"0");
  }
}
