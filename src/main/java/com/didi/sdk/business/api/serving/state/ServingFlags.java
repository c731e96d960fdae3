/*
 * Declares three integer flag values: 0, 1 and 2.
 */
package com.didi.sdk.business.api.serving.state;

public interface ServingFlags {

    int FLAG_2 = 2;

    int FLAG_1 = 1;

    int FLAG_0 = 0;
}
