package com.didi.sdk.foundation.map;

import com.didi.sdk.business.api.MapServiceProvider;

/**
 * The app's map service as the registry binds it. The service declares only the map's types
 * (points of interest, the map a page shows); the maps themselves come from
 * {@link com.didi.sdk.business.api.MapServiceFactory}.
 */
public class MapServiceProviderImpl implements MapServiceProvider {
}
