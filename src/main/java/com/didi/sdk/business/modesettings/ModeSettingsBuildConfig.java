/*
 * Fixed build constants for this module: its application id, flavor and channel names, release
 * build type with debugging off, and version 1.0 with code 1.
 */
package com.didi.sdk.business.modesettings;

public final class ModeSettingsBuildConfig {
  public static final String APPLICATION_ID = "com.didi.sdk.business.modesettings";
  public static final String BUILD_TYPE = "release";
  public static final String KF_FLAVOR = "kf";
  public static final String HH_FLAVOR = "hh";
  public static final String ARM_ALL_FLAVOR = "armAll";
  public static final String HH_ARM_ALL_FLAVOR = "hhArmAll";
  /**
   * A compile-time false, so code guarded by it is never run in this build.
   */
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 1;
  public static final String CHANNEL_HH = "hh";
}
