package com.didi.sdk.messagecenter.dispatcher;

import com.didi.sdk.component.push.PushMessageHandler;

/**
 * The message centre's dispatcher of push messages. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class MessageDispatcher implements PushMessageHandler {
}
