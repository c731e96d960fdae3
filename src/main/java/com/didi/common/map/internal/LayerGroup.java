/*
 * Overlay that groups named members, addressed either by OverlayId or by String name. Removal,
 * editability, highlight, style and visibility each come in id and name forms, and the style and
 * visibility setters return a boolean. Every method declared here may throw
 * MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.OverlayId;
import com.didi.common.map.model.StyleOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public interface LayerGroup extends Overlay {

    List<String> getNames() throws MapNotExistApiException;

    void removeById(OverlayId id) throws MapNotExistApiException;

    void removeByName(String name) throws MapNotExistApiException;

    /**
     * Bulk form of removeById that takes a list of ids.
     */
    void removeByIds(List<OverlayId> ids) throws MapNotExistApiException;

    /**
     * Editable and highlight flags are set for the whole group but queried per member by id or
     * name.
     */
    void setEditable(boolean editable) throws MapNotExistApiException;

    boolean isEditableById(OverlayId id) throws MapNotExistApiException;

    boolean isEditableByName(String name) throws MapNotExistApiException;

    void setHighlightEnabled(boolean highlightEnabled) throws MapNotExistApiException;

    boolean isHighlightedById(OverlayId id) throws MapNotExistApiException;

    boolean isHighlightedByName(String name) throws MapNotExistApiException;

    /**
     * Returns a boolean outcome, unlike the removal methods, which return nothing.
     */
    boolean applyStyleById(OverlayId id, StyleOptions style) throws MapNotExistApiException;

    boolean applyStyleByName(String name, StyleOptions style) throws MapNotExistApiException;

    boolean setVisibleById(OverlayId id, boolean visible) throws MapNotExistApiException;

    boolean setVisibleByName(String name, boolean visible) throws MapNotExistApiException;

}
