/*
 * Declares an SPI service with start and stop broadcast calls, each taking a NavInfo and a
 * BroadcastCallback.
 */
package com.didi.nav.sdk.common.provider;

import com.didi.nav.sdk.common.broadcast.BroadcastCallback;
import com.didi.nav.sdk.common.model.NavInfo;
import com.didichuxing.foundation.spi.annotation.Service;

@Service
public interface TtsBroadcastProvider {
    void startBroadcast(NavInfo navInfo, BroadcastCallback callback);

    void stopBroadcast(NavInfo navInfo, BroadcastCallback callback);
}
