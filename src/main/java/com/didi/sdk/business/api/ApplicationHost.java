/*
 * Gives lifecycle listeners access to the running Application object.
 */
package com.didi.sdk.business.api;

import android.app.Application;

/**
 * What the application hands to its lifecycle listeners: the running application.
 */
public interface ApplicationHost {

    Application getApplication();
}
