package com.didi.sdk.foundation.permission;

import com.didi.sdk.business.api.PermissionServiceProvider;

/**
 * The app's permission service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class PermissionServiceImpl implements PermissionServiceProvider {
}
