/*
 * Holds compile-time constants for the module: package name, build type, variant tags, a debug
 * flag, version name and code, and a channel tag whose value matches hhTag.
 */
package com.didi.sdk.business.audiorecorder;

/**
 * Build constants of the audio recorder module.
 */
public final class AudioRecordBuildConfig {
    public static final String packageName = "com.didi.sdk.business.audiorecorder";
    public static final String buildType = "release";
    public static final String armAllTag = "armAll";
    public static final String hhArmAllTag = "hhArmAll";
    public static final String hhTag = "hh";
    public static final String kfTag = "kf";
    /**
     * As static final primitives and string literals, these are inlined into any class that reads
     * them, so changing a value needs those classes recompiled too.
     */
    public static final boolean debugMode = false;
    public static final String versionName = "1.0";
    public static final int versionCode = 1;
    public static final String channelTag = "hh";
}
