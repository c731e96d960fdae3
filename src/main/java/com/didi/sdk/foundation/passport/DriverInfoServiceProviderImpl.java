package com.didi.sdk.foundation.passport;

import com.didi.sdk.business.api.LoginStateSource;

/**
 * The app's source of the sign-in state. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class DriverInfoServiceProviderImpl implements LoginStateSource {
}
