package com.didi.sdk.business.api;

/**
 * The service that tells the app's environment (server, build). Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface EnvServiceProvider {
}
