package com.didi.sdk.business.statedetect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.didi.sdk.business.statedetect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hh";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String ARM_ALL = "armAll";
  public static final String FLAVOR_HH = "hh";
  public static final String FLAVOR_KF = "kf";
  public static final String HH_ARM_ALL = "hhArmAll";
}
