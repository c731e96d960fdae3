/*
 * Overlay contract with one added alpha setter that may throw MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface AlphaOverlay extends Overlay {

    void setAlpha(float a) throws MapNotExistApiException;

}
