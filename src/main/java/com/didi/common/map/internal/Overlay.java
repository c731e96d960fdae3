/*
 * Base contract for map overlays: removal, an enable flag, an id, user data, draw order and
 * selection state.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface Overlay {

    void remove() throws MapNotExistApiException;

    void setEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isEnabled() throws MapNotExistApiException;

    String getId() throws MapNotExistApiException;

    /**
     * The only method here that declares no MapNotExistApiException.
     */
    Object getUserData();

    int getOrder() throws MapNotExistApiException;

    void setOrder(int order) throws MapNotExistApiException;

    boolean isSelected() throws MapNotExistApiException;

}
