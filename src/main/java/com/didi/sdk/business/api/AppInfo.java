/*
 * Declares the full set of app facts that the SDK modules read from whichever implementation the
 * registry provides: debug state, device and session ids, colours, business type, channel, key and
 * secret, user-agent strings, icon and several naming tags. It holds no logic; every answer comes
 * from the implementation.
 */
package com.didi.sdk.business.api;

/**
 * What the SDK modules ask about the app: its ids, keys, colours, name and user agent.
 */
public interface AppInfo {

    boolean isDebuggable();

    String getSafeCollectorId();

    String getDeviceToken();

    String getSessionId();

    int getMainColor();

    int getFirstColor();

    int getBizType();

    String getChannel();

    String getAppKey();

    String getSecret();

    String getFullUserAgent();

    String getUserAgent();

    int getIconResId();

    String getExtraInfo();

    String getAppId();

    String getProductLine();

    String getPlatformType();

    String getBizTypeName();

    int getMsgGateType();

    String getPrimaryColorHex();

    String getSecondaryColorHex();

    String getAppName();

    String getSdkType();

    String getCompanyId();

    String getAppTag();

    String getExtraParam();

    String getUserAgentPrefix();
}
