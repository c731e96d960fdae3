package com.fenrano.apollo;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final int versionCode = 1;
  public static final String versionName = "1.0-online";
  public static final String buildType = "release";
  public static final String environment = "online";
  public static final String packageName = "com.fenrano.apollo";
}
