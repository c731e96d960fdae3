/*
 * Compile-time build metadata for the speechalg package: release build type, debug turned off and
 * an empty suffix.
 */
package com.weltetor.speechalg;

public final class SpeechAlgInfo {
  public static final String packageName = "com.weltetor.speechalg";
  public static final boolean debug = false;
  public static final String buildType = "release";
  public static final String versionName = "0.1.1";
  public static final int versionCode = 1;
  public static final String suffix = "";
}
