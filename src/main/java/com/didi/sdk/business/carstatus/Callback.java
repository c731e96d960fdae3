/*
 * Has two entry points: onStartOff for an intercepted start-off answer and onEndOff for an end-off
 * one.
 */
package com.didi.sdk.business.carstatus;

/**
 * Told how an intercepted start-off or end-off answer ended, once its intercept is handled.
 */
public interface Callback {

    /**
     * @param popByUser what the intercept handling reports: whether the answer's errno was 0
     */
    void onStartOff(boolean popByUser);

    void onEndOff(boolean popByUser);
}
