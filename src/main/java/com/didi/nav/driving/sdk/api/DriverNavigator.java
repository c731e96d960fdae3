/*
 * Declares an SPI service whose launch takes a context, target longitude, latitude and title.
 */
package com.didi.nav.driving.sdk.api;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.Service;

@Service
public interface DriverNavigator {
    void launch(Context context, double toLng, double toLat, String title);
}
