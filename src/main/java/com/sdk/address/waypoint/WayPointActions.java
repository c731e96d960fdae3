/*
 * Interface for the actions of a way-point screen: starting navigation, showing or hiding markers,
 * enabling input, refreshing, and adding or removing an AddressParam by int and tag.
 */
package com.sdk.address.waypoint;

import android.widget.EditText;

import com.sdk.poibase.AddressParam;

public interface WayPointActions {

    void startNavigation();

    void hideMarkers();

    void showMarkers();

    void setInputEnabled(boolean yes, EditText editText);

    void refresh();

    void addWayPoint(int way, AddressParam addressParam, String tag);

    void removeWayPoint(int way, String tag);
}
