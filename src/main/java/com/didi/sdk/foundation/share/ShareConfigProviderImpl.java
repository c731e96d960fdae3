package com.didi.sdk.foundation.share;

import com.didi.sdk.business.api.ConfigServiceProvider.Share.ShareConfigProvider;

/**
 * The app's sharing configuration. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ShareConfigProviderImpl implements ShareConfigProvider {
}
