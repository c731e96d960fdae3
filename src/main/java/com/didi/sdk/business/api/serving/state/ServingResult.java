/*
 * Declares integer result codes, including one negative value, -2.
 */
package com.didi.sdk.business.api.serving.state;

/**
 * Order Serving Result Code
 */
public interface ServingResult {
    int CODE_2 = 2;
    int CODE_2011 = 2011;
    int CODE_1 = 1;
    int CODE_1025 = 1025;
    int CODE_4 = 4;

    int CODE_MINUS_2 = -2;
}
