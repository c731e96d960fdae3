package com.didi.sdk.business.api;

/**
 * The service that reports security events to the server. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface SecurityReportServiceProvider {
}
