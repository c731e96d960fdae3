/*
 * Stand-in for the map business SDK's extra data of a track point (the map matching is not
 * rebuilt here): the fix's provider, accuracy and time as text.
 */
package com.didi.mapbizinterface.point;

public final class ExtraPointBuilder {

    private static final ExtraPointBuilder INSTANCE = new ExtraPointBuilder();

    private ExtraPointBuilder() {
    }

    public static ExtraPointBuilder getInstance() {
        return INSTANCE;
    }

    public String build(LocationWrapper wrapper) {
        if (wrapper.location == null) {
            return null;
        }
        return wrapper.location.getProvider() + ";" + wrapper.location.getAccuracy() + ";" + wrapper.location.getTime();
    }
}
