/*
 * Shared integer codes, limits and a map key, declared as implicit public static final interface
 * fields.
 */
package com.didi.map.sug;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SugConstants {

    /**
     * Shift binds tighter than OR, so this is 256 | 1 = 257, one below CODE_PRIMARY.
     */
    int CODE_BASE = 1<<8 | 1;

    int CODE_PRIMARY = 258;

    int CODE_SECONDARY = 259;

    int CODE_TERTIARY = 260;

    int CODE_PRIMARY_COPY = CODE_PRIMARY;

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnlyMarker {

    }
    int CODE_LIMIT = 6;

    int CODE_TYPE_TWO = 2;

    String PARAMS_POI_KEY = "params_poi";
}
