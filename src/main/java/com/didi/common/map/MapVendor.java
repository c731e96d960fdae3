/*
 * Four engine choices; the enum carries no behaviour of its own.
 */
package com.didi.common.map;

/**
 * The map engines the map SDK can run on.
 */
public enum MapVendor {
    GOOGLE, DIDI, DMAP_ONLY, TENCENT
}
