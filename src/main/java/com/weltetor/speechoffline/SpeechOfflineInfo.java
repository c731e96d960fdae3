/*
 * Compile-time build metadata for the speechoffline package: release build type, debug turned off
 * and an empty suffix.
 */
package com.weltetor.speechoffline;

public final class SpeechOfflineInfo {
  public static final String packageName = "com.weltetor.speechoffline";
  public static final boolean debug = false;
  public static final String buildType = "release";
  public static final String versionName = "0.1.5.6";
  public static final int versionCode = 1;
  public static final String suffix = "";
}
