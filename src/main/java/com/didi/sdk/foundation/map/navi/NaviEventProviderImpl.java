package com.didi.sdk.foundation.map.navi;

import com.didi.nav.driving.sdk.spi.NaviEventProvider;

/**
 * Where the driving navigation SDK tells the app of navigation events, as the registry binds it;
 * the service has no event that this app's navigation sends.
 */
public class NaviEventProviderImpl implements NaviEventProvider {
}
