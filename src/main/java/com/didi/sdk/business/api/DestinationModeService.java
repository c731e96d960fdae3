/*
 * A singleton that reads the destination name from the mode-setting store on each call and wraps
 * it in a new Destination object.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.business.modesettings.ModeSettingStore;

/**
 * The destination mode: the place the driver takes orders toward, as the mode settings last
 * stored it (a destination without a name when none is set).
 */
public final class DestinationModeService {

    private static final DestinationModeService INSTANCE = new DestinationModeService();

    private DestinationModeService() {
    }

    public static DestinationModeService getInstance() {
        return INSTANCE;
    }

    public Destination getDestination() {
        Destination destination = new Destination();
        String name = ModeSettingStore.getInstance().getDestName();
        // Null and empty names both become null, so callers test getName against null alone; e.g.
        // an empty stored name yields a Destination whose getName is null.
        destination.name = name == null || name.isEmpty() ? null : name;
        return destination;
    }

    public static final class Destination {

        private String name;

        public String getName() {
            return name;
        }
    }
}
