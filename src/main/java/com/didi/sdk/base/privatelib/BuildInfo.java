package com.didi.sdk.base.privatelib;

/** 本模块的编译配置常量. */
public final class BuildInfo {
    /** 模块包名. */
    public static final String packageName = "com.didi.sdk.base.privatelib";
    /** 是否为 Debug 版本. */
    public static final boolean debug = false;
    /** 编译类型. */
    public static final String buildType = "release";
    /** 编译 flavor. */
    public static final String flavor = "";
    /** 版本号. */
    public static final int versionCode = -1;

    /** 版本标识. */
    public static final String buildSha = "";
}
