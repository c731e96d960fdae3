package com.peltelin.driver.app;

import com.didi.sdk.business.api.AbstractApplicationLifecycleListener;

/**
 * The app's extended start-up step. One of the start-up parts the registry
 * table lists; no file says what it does at start, so it keeps the base's start, which does nothing.
 */
public class ExtendedApplicationLifecycleListener extends AbstractApplicationLifecycleListener {
}
