package com.didi.sdk.common;

import com.didi.sdk.data.DataLoader;

/**
 * The common data loader. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class CommonDataLoader implements DataLoader {
}
