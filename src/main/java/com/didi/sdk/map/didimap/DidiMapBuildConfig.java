/*
 * Fixed build constants for the map library: a release build with both DEBUG and DEBUG_MODE false,
 * version 1.0 with code 1, and a pay server URL.
 */
package com.didi.sdk.map.didimap;

public final class DidiMapBuildConfig {
  public static final String BUILD_TYPE = "release";

  public static final String APPLICATION_ID = "com.didi.sdk.map.didimap";

  public static final boolean DEBUG_MODE = false;

  public static final String FLAVOR = "";

  public static final String PAY_SERVER_URL = "https://pay.example";

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "1.0";

  public static final int VERSION_CODE = 1;
}
