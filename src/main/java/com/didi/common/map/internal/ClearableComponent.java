/*
 * Marks a MapComponent that also offers a clear operation declared to throw
 * MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface ClearableComponent extends MapComponent {
    public void clear() throws MapNotExistApiException;
}
