/*
 * Builds and posts the app's push notifications on top of a wrapped Context. On API 26+,
 * construction registers six notification channels, all shown under the app name: five tied to
 * bundled sounds and one to the system default tone. getNotification turns an incoming Firebase
 * message into a builder. The message's sound name picks a channel and sound, its icon string is
 * downloaded as a large icon, and its data map becomes extras for opening TabsActivity.
 * getForegroundNotification builds a persistent default-channel notification. notify builds and
 * posts either one through the lazily fetched NotificationManager.
 */
package com.talsavo.shepherdshield.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * This is basically an extension of ContextWrapper used to perform operations related to {@link Notification}s.
 */
public class NotificationHelper extends ContextWrapper {

  private static final String TAG = "NotificationHelper";
  /**
   * Channel IDs that the constructor registers and that getNotification chooses between by the
   * message's sound name. Once a channel exists on a device it keeps its sound and importance, so
   * changing those means using a new ID.
   */
  public static final String CHANNEL_DEF = "ssnw_alert_default";
  public static final String CHANNEL_HIGH = "ssnw_alert_high";
  public static final String CHANNEL_MEDIUM = "ssnw_alert_medium";
  public static final String CHANNEL_LOW = "ssnw_alert_low";
  public static final String CHANNEL_ACTIVE = "ssnw_alert_active";
  public static final String CHANNEL_SAFE = "ssnw_alert_safe";

  /**
   * Cached system service; read it only through getManager, which fills it on first use.
   */
  private NotificationManager manager;

  public NotificationHelper(Context context) {
    super(context);

    // Channels exist only from API 26; on older devices the sound set on each builder is what
    // plays. Running this on every construction keeps the existing channels, because
    // re-registering an existing ID does not change its sound.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      initChannels();
    }
  }

  /**
   * Every channel gets default importance and private lock-screen visibility, so the lock screen
   * shows that an alert arrived but hides its content.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void initChannels() {

    // Create the NotificationChannel on API 26+
    NotificationChannel highChannel =
        new NotificationChannel(CHANNEL_HIGH, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
    Uri soundUriHigh = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                                     + R.raw.high);
    highChannel.setSound(soundUriHigh, null);
    highChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    getManager().createNotificationChannel(highChannel);

    NotificationChannel mediumChannel =
        new NotificationChannel(CHANNEL_MEDIUM, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
    Uri soundUriMedium = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                                       + R.raw.medium);
    mediumChannel.setSound(soundUriMedium, null);
    mediumChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

    getManager().createNotificationChannel(mediumChannel);

    NotificationChannel lowChannel =
        new NotificationChannel(CHANNEL_LOW, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
    Uri soundUriLow = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.low);
    lowChannel.setSound(soundUriLow, null);
    lowChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

    getManager().createNotificationChannel(lowChannel);

    NotificationChannel safeChannel =
        new NotificationChannel(CHANNEL_SAFE, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
    Uri soundUriSafe = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                                     + R.raw.safe);
    safeChannel.setSound(soundUriSafe, null);
    safeChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

    getManager().createNotificationChannel(safeChannel);

    NotificationChannel activeChannel =
        new NotificationChannel(CHANNEL_ACTIVE, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
    Uri soundUriActive = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                                       + R.raw.active);
    activeChannel.setSound(soundUriActive, null);
    activeChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

    getManager().createNotificationChannel(activeChannel);

    // Fallback channel for messages with a missing or unrecognised sound name and for foreground
    // notifications; it plays the device's notification tone.
    NotificationChannel defaultChannel =
        new NotificationChannel(CHANNEL_DEF, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
    defaultChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
    defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

    getManager().createNotificationChannel(defaultChannel);
  }

  /**
   * Expects the message to carry a notification payload. The requestCode keeps each message's
   * PendingIntent distinct, so one alert's extras do not replace another's, and FLAG_ONE_SHOT lets
   * the intent fire only once. Example: sound "low" selects CHANNEL_LOW and R.raw.low, while a
   * null sound or "critical" falls through to CHANNEL_DEF and the system tone. The caller must
   * still pass the result to notify.
   */
  public NotificationCompat.Builder getNotification(RemoteMessage remoteMessage, Map<String, String> data, int requestCode) {
    RemoteMessage.Notification notification = remoteMessage.getNotification();
    // Create an Intent for the activity you want to start
    Intent resultIntent = new Intent(this, TabsActivity.class);

    // create a pending intent using the intent and use it in the notification
    resultIntent.putExtra("id", data.get("id"));
    // Missing data keys put null extras, which TabsActivity reads back as null.
    resultIntent.putExtra("type", data.get("type"));
    resultIntent.putExtra("title", data.get("title"));
    // If TabsActivity is already in the task, the activities above it are closed and it receives
    // this intent instead of stacking a new copy.
    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PendingIntent resultPendingIntent = PendingIntent.getActivity(this, requestCode, resultIntent, PendingIntent.FLAG_ONE_SHOT);

    Uri soundUri = null;

    NotificationCompat.Builder builder;

    // The comparison is case-sensitive, so a sound of "High" takes the default branch.
    if (notification.getSound() != null && notification.getSound().equals("high")) {
      builder = new NotificationCompat.Builder(this.getApplicationContext(), // get application context
                                          CHANNEL_HIGH);

      // On API 26+ the channel's own sound plays and this URI is ignored; it only matters on older
      // devices.
      soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                               + R.raw.high);  // get the parse uri
      Log.d(TAG, ",Sound:" + remoteMessage.getNotification().getSound());
    } else if (notification.getSound() != null && notification.getSound().equals("medium")) {
      builder = new NotificationCompat.Builder(this.getApplicationContext(), // get application context
                                          CHANNEL_MEDIUM);
      soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                               + R.raw.medium);  // get the parse uri
    } else if (notification.getSound() != null && notification.getSound().equals("low")) {
      builder = new NotificationCompat.Builder(this.getApplicationContext(), // get application context
                                          CHANNEL_LOW);
      soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                               + R.raw.low);  // get the parse uri
    } else if (notification.getSound() != null && notification.getSound().equals("safe")) {
      builder = new NotificationCompat.Builder(this.getApplicationContext(), // get application context
                                          CHANNEL_SAFE);
      soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                               + R.raw.safe);  // get the parse uri
    } else if (notification.getSound() != null && notification.getSound().equals("active")) {
      builder = new NotificationCompat.Builder(this.getApplicationContext(), // get application context
                                          CHANNEL_ACTIVE);
      soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
                               + R.raw.active);  // get the parse uri
    } else {
      builder = new NotificationCompat.Builder(this.getApplicationContext(), // get application context
                                          CHANNEL_DEF);
      soundUri =
          RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // leave it by default if not available
    }

    // The notification's icon field is treated as an image URL to download.
    String currentAlertImage = remoteMessage.getNotification().getIcon();

    Bitmap bitmap = null;
    // The download runs synchronously on the calling thread. A malformed URL or a network error is
    // an IOException, which is logged and skipped. A response that is not an image decodes to
    // null.
    try {
      URL url = new URL(currentAlertImage);
      bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Without a decoded image the notification shows only the small icon.
    if (bitmap != null) {
      builder.setLargeIcon(bitmap);
    }

    // Title and body come from the notification payload. setAutoCancel removes the notification
    // once the user taps it, and the tap opens resultPendingIntent.
    return builder.setSound(soundUri).setSmallIcon(R.drawable.ic_fcm_logo)
                  .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                  .setContentTitle(notification.getTitle())
                  .setContentText(notification.getBody())
                  .setAutoCancel(true)
                  .setContentIntent(resultPendingIntent);
  }

  /**
   * setOngoing stops the user from swiping this notification away, so it stays until it is
   * cancelled or replaced by id. No content intent is set.
   */
  public NotificationCompat.Builder getForegroundNotification(String title, String description) {
    return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_DEF).setContentTitle(title)
                                                                          .setContentText(description)
                                                                          .setSmallIcon(R.drawable.ic_fcm_logo)
                                                                          .setColor(ContextCompat.getColor(this,
                                                                              R.color.colorPrimary))
                                                                          .setAutoCancel(true)
                                                                          .setOngoing(true);
  }

  /**
   * Posting again with an id that is already shown replaces that notification instead of adding a
   * second one.
   */
  public void notify(int id, NotificationCompat.Builder notification) {
    getManager().notify(id, notification.build());
  }

  /**
   * Fetches NotificationManager once and reuses it for every later call.
   */
  private NotificationManager getManager() {
    if (manager == null) {
      manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
    return manager;
  }

  private int getSmallIcon() {
    return android.R.drawable.stat_notify_chat;
  }
}
