/*
 * Contract for home list entries: title, view type, untyped payload.
 */
package com.peltelin.driver.home.model;

public interface HomeItem {
    String getTitle();

    int getViewType();

    Object getPayload();
}
