package com.didi.sdk.foundation.im;

import com.didi.sdk.business.api.IMServiceProvider;

/**
 * The app's IM service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class IMServiceProviderImpl implements IMServiceProvider {
}
