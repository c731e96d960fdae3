package com.didi.sdk.business.view.toast;

import com.didi.sdk.business.api.ToastServiceProvider;

/**
 * The app's toast service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ToastServiceProviderImpl implements ToastServiceProvider {
}
