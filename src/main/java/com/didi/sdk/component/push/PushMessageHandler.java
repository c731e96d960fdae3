package com.didi.sdk.component.push;

/**
 * A handler of the messages a push channel delivers. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface PushMessageHandler {
}
