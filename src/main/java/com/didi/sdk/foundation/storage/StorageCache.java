package com.didi.sdk.foundation.storage;

import com.didi.sdk.business.api.Cache;

/**
 * The app's caches kept across starts. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class StorageCache implements Cache {
}
