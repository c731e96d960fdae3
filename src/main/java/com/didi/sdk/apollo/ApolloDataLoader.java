package com.didi.sdk.apollo;

import com.didi.sdk.data.DataLoader;

/**
 * The toggles' data loader. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ApolloDataLoader implements DataLoader {
}
