package com.didi.sdk.business.api;

/**
 * The service that opens the app's deep links. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface RouterServiceProvider {
}
