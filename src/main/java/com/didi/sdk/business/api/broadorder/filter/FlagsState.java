package com.didi.sdk.business.api.broadorder.filter;

/**
 * On/off values for a flag state.
 */
public interface FlagsState {

    /**
     * state off
     */
    int OFF = 0;
    /**
     * state on
     */
    int ON = 1;

}
