/*
 * Two int constants for priority, 3 for off and 4 for on.
 */
package com.didi.sdk.business.api.broadorder.filter;

public interface FlagsPriority {
    int OFF = 3;

    int ON = 4;

}
