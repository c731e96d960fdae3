package com.didi.sdk.business.securityreport;

import com.didi.sdk.business.api.SecurityReportServiceProvider;

/**
 * The app's security report service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class SecurityReportBridge implements SecurityReportServiceProvider {
}
