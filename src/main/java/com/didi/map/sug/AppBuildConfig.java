/*
 * Holds the library's build settings as compile-time constants: a release build with debugging and
 * logging off, and one package name that also serves as the application id.
 */
package com.didi.map.sug;

public final class AppBuildConfig{

    /**
     * Use #{@link #LIBRARY_PACKAGE}
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.didi.map.sug";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR_NAME = "";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0.72.030.4";
    public static final boolean LOG_ENABLED = false;

    public static final String LIBRARY_PACKAGE = "com.didi.map.sug";
}
