package com.didi.sdk.business.api;

/**
 * The destination mode: the place the driver takes orders toward. The mode settings set it; until
 * then there is none (a destination without a name).
 */
public final class DestinationModeService {

    private static final DestinationModeService INSTANCE = new DestinationModeService();

    private final Destination destination = new Destination();

    private DestinationModeService() {
    }

    public static DestinationModeService getInstance() {
        return INSTANCE;
    }

    public Destination getDestination() {
        return destination;
    }

    public static final class Destination {

        private String name;

        public String getName() {
            return name;
        }
    }
}
