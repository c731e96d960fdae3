/*
 * Fixed build constants for the logging API library: a release build with DEBUG false, version
 * 14.0.22 and code 1. Being compile-time constants, they are inlined into the code that reads
 * them.
 */
package com.didi.sdk.logging.api;

public final class ApiBuildConfig {
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.sdk.logging.api";

  public static final String APPLICATION_ID = "com.didi.sdk.logging.api";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "14.0.22";

  public static final String FLAVOR = "";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 1;
}
