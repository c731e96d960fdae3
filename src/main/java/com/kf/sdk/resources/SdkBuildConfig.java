/*
 * Fixed build values for the SDK resources module, exposed as public static final fields that
 * callers read directly without creating an instance.
 */
package com.kf.sdk.resources;

/**
 * Build-time constants of the SDK resources module.
 */
public final class SdkBuildConfig {
  public static final boolean debug = false;
  public static final String flavor = "armAll";
  public static final String channelCode = "hh";
  public static final String versionName = "1.0";
  public static final int versionCode = 1;
  public static final String buildType = "release";
  /**
   * The text equals vendorCode followed by flavor with its first letter capitalised.
   */
  public static final String buildVariant = "kfArmAll";
  public static final String packageName = "com.kf.sdk.resources";

  public static final String vendorCode = "kf";

  public static final String brand = "kf";
}
