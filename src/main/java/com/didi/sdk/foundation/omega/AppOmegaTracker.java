package com.didi.sdk.foundation.omega;

import com.didi.sdk.business.api.PageNavigator;

/**
 * The app's page tracker: the events name the pages as its navigator names them.
 */
public abstract class AppOmegaTracker implements PageNavigator {
}
