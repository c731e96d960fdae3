/*
 * Checks the answers modules get about the app. The AppInfoService singleton must be the app's
 * AppInfoProvider2, giving version, channel and locale. A directly constructed AppInfoProvider
 * gives the channel, main colour and user agents the SDKs read. Neither case sets up state or a
 * server.
 */
package com.peltelin.driver.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.business.api.AppInfoService;
import com.peltelin.driver.AppBuildInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What modules ask about the app (AppInfoService, AppInfo) is answered by the app's providers from
 * the app's own state.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoProvider2Test {

    @Test
    @Config(qualifiers = "zh-rCN")
    public void answersFromTheInstalledAppAndItsResources() {
        AppInfoService info = AppInfoService.getInstance();
        assertTrue(info instanceof AppInfoProvider2);
        assertEquals("1.20.0", info.getAppVersionName());
        assertEquals(AppBuildInfo.channelId, info.getChannel());
        assertEquals("zh-CN", info.getLanguage());
        assertEquals("CN", info.getLocale().getCountry());
    }

    @Test
    public void appInfoForTheSdksComesFromTheBuildAndTheDevice() {
        AppInfoProvider info = new AppInfoProvider();
        assertEquals(AppBuildInfo.channelId, info.getChannel());
        assertEquals(0xFF1695FE, info.getMainColor());
        // Only the prefix is fixed: the device token, then the session id in parentheses, then a
        // hyphen. Whatever follows is not checked.
        assertTrue(info.getUserAgent().startsWith(info.getDeviceToken() + "(" + info.getSessionId() + ")-"));
        assertTrue(info.getFullUserAgent().startsWith("mvpdriver/Android/"));
    }
}
