/*
 * Declares an SPI service that exposes several display strings, an integer count and status, and
 * refresh and clear operations.
 */
package com.didi.nav.driving.sdk.api;

import com.didichuxing.foundation.spi.annotation.Service;

@Service
public
interface DrivingInfo {
    String getTitle();

    String getSubtitle();

    void refresh();

    String getAddress();

    int getCount();

    int getStatus();

    String getDetail();

    String getTip();

    void clear();
}
