package com.didi.sdk.business.api;

/**
 * The service that plays the sound of an incoming message. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface MsgAudioPlayerServiceProvider {
}
