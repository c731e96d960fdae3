package com.didi.sdk.foundation.hybrid;

import com.didi.sdk.business.api.WebServiceProvider;

/**
 * The app's web page service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class WebServiceProviderImpl implements WebServiceProvider {
}
