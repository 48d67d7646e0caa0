package com.talsavo.shepherdshield;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talsavo.shepherdshield";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavorProduction";
  public static final int VERSION_CODE = 133;
  public static final String VERSION_NAME = "3.1";
  public static final String ALERT_SHARE_LINK = "https://web.safety-app.example/#/public/alert/";
  public static final String BASE_URL = "https://web.safety-app.example/api/v3/";
  public static final String BASE_URL_WITHOUT_VERSION = "https://web.safety-app.example/api/";
}
