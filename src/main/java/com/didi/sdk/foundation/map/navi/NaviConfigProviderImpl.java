package com.didi.sdk.foundation.map.navi;

import com.didi.nav.driving.sdk.spi.NaviConfigProvider;

/**
 * The app's navigation settings for the driving navigation SDK, as the registry binds them; the
 * service asks nothing of the app that this app's navigation uses.
 */
public class NaviConfigProviderImpl implements NaviConfigProvider {
}
