package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * This class contains some exception handlers for common.map
 *
 */
public class ExceptionUtils {

    /**
     * Both handlers have empty bodies, so reporting or checking an exception here has no effect
     * and never throws.
     */
    public static void reportNotExist(MapNotExistApiException ex) {
    }

    public static void checkNotExist(MapNotExistApiException ex) throws MapNotExistApiException {
    }

}
