/*
 * Compile-time constants for the assistant window module: a debug flag fixed to false, the
 * application id, the build type, the version name and code, and string codes for flavors,
 * products and a channel.
 */
package com.didi.sdk.business.assistantwindow;

public final class AssistantWindowConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.sdk.business.assistantwindow";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_ARM_ALL = "armAll";
  public static final String FLAVOR_HH_ARM_ALL = "hhArmAll";
  public static final String PRODUCT_HH = "hh";
  public static final String PRODUCT_KF = "kf";
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 1;
  public static final String CHANNEL_HH="hh";
}
