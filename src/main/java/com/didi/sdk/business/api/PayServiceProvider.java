package com.didi.sdk.business.api;

/**
 * The payment service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface PayServiceProvider {
}
