package com.didi.sdk.messagecenter.data;

import com.didi.sdk.data.DataLoader;

/**
 * The message centre's data loader. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class MessageCenterDataLoader implements DataLoader {
}
