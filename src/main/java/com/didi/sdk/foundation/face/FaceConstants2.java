package com.didi.sdk.foundation.face;

/**
 * Common constants
 */
public final class FaceConstants2 {

  /**
   * package name
   */
  public static final String PACKAGE_NAME = "com.didi.sdk.foundation.face";

  /**
   * Build / gradle / flavor
   */
  public static final String FLAVOR_ARM_ALL = "armAll";

  /**
   * Build / gradle / hhArmAll
   */
  public static final String FLAVOR_HH_ARM_ALL = "hhArmAll";

  /**
   * Build / gradle / hh
   */
  public static final String FLAVOR_HH = "hh";

  /**
   * Build / gradle / kf
   */
  public static final String FLAVOR_KF = "kf";

  /**
   * Build type
   */
  public static final String BUILD_TYPE = "release";

  /**
   * Fixed build values, identical to those in ApolloConstants; both files must be edited together
   * if they change.
   */
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 1;
  public static final String CHANNEL = "hh";

}
