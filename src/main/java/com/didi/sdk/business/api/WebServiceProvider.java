package com.didi.sdk.business.api;

/**
 * The service that opens the app's web pages. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface WebServiceProvider {
}
