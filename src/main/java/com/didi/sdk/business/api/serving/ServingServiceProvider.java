package com.didi.sdk.business.api.serving;

/**
 * The service of the order being served. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface ServingServiceProvider {
}
