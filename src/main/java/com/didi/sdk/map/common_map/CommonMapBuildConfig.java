/*
 * Fixed build constants for the common map library: a release build with DEBUG false, version 1.0
 * and code 1, and an application ID equal to the deprecated package name.
 */
package com.didi.sdk.map.common_map;

public final class CommonMapBuildConfig {
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.sdk.map.common_map";

  public static final String APPLICATION_ID = "com.didi.sdk.map.common_map";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.0";

  public static final String FLAVOR = "";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 1;
}
