package com.didi.sdk.foundation.pay;

import com.didi.sdk.business.api.PayServiceProvider;

/**
 * The app's payment service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class PayServiceImpl implements PayServiceProvider {
}
