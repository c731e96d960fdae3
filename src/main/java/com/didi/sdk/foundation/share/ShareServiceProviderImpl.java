package com.didi.sdk.foundation.share;

import com.didi.sdk.business.api.ShareServiceProvider;

/**
 * The app's sharing service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ShareServiceProviderImpl implements ShareServiceProvider {
}
