/*
 * Two int constants for a mode switch, 0 for off and 1 for on.
 */
package com.didi.sdk.business.api.broadorder.filter;

public interface FlagsMode {

    /**
     * mode off
     */
    int OFF = 0;
    int ON = 1;

}
