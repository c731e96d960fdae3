/*
 * Fixed build constants: a release build type, the package name, debug turned off, and a version
 * name string.
 */
package com.didiglobal.rabbit;

public final class RabbitBuildConfig {

    public static final String BUILD_TYPE = "release";

    public static final String PACKAGE_NAME = "com.didiglobal.rabbit";

    public static final boolean DEBUG = false;

    public static final String VERSION_NAME = "0.0.0.1.24";

}
