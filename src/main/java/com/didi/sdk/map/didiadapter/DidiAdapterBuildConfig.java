/*
 * Fixed build constants for the map adapter library: a release build with DEBUG false, an empty
 * flavor, and version 1.0 with code 1.
 */
package com.didi.sdk.map.didiadapter;

public final class DidiAdapterBuildConfig {
  public static final String BUILD_TYPE = "release";

  public static final String APPLICATION_ID = "com.didi.sdk.map.didiadapter";

  public static final String FLAVOR = "";

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "1.0";

  public static final int VERSION_CODE = 1;
}
