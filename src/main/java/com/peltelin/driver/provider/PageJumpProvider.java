package com.peltelin.driver.provider;

import android.net.Uri;
import android.os.Bundle;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.PageJumpService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.peltelin.driver.SchemeManager;
import com.peltelin.driver.util.AlarmHelper;
import com.peltelin.driver.util.CancelAlarmHelper;

/**
 * 页面跳转的服务
 */
@ServiceProvider(value = PageJumpService.class)
public class PageJumpProvider implements PageJumpService {

    /**
     * Scene values checked by both scene-based jump overloads; scene 0 submits an order, and any
     * other value falls through to a plain jump.
     */
    private static final int SCENE_ALARM_CANCEL = 1;
    private static final int SCENE_CAR_OUT_CHECK = 2;

    @Override
    public void jump(Uri uri) {
        SchemeManager.getInstance().openScheme(uri);
    }

    @Override
    public void jump(String uri) {
        // A parse or routing exception is logged rather than thrown, so a bad URL fails quietly.
        try {
            jump(Uri.parse(uri));
        } catch (Exception e) {
            LogService.getInstance().error("PageJumpService", "Failed to jump " + uri, e);
        }
    }

    @Override
    public void jump(Uri uri, int scene, String oid) {
        switch (scene) {
            case SCENE_ALARM_CANCEL:
                // Like the String overload, this path calls AlarmHelper.reset before
                // cancelling.
                AlarmHelper.reset();
                // This scene ignores the uri and oid entirely.
                CancelAlarmHelper.cancelAlarm(ContextProviderService.getInstance().getContext());
                break;
            case SCENE_CAR_OUT_CHECK:
                // The built URL is "<getScheme()>://home/caroutcheck", opened through the String
                // jump, so failures are only logged.
                String outCheckUri = buildUrl(getScheme(), "home/caroutcheck", null);
                jump(outCheckUri);
                break;
            case 0:
                OrderSubmitter submitter = OrderSubmitter.getInstance();
                // Needs a non-null uri, because toString is called on it here.
                submitter.submit(ContextProviderService.getInstance().getContext(), uri.toString(), oid);
                break;
            default:
                jump(uri);
                break;
        }

    }

    @Override
    public void jump(String url, int scene, String oid) {
        switch (scene) {
            case SCENE_ALARM_CANCEL:
                AlarmHelper.reset();
                CancelAlarmHelper.cancelAlarm(ContextProviderService.getInstance().getContext());
                break;
            case SCENE_CAR_OUT_CHECK:
                String uri = buildUrl(getScheme(), "home/caroutcheck", null);
                jump(uri);
                break;
            case 0:
                OrderSubmitter submitter = OrderSubmitter.getInstance();
                submitter.submit(ContextProviderService.getInstance().getContext(), url, oid);
                break;
            default:
                jump(url);
                break;
        }

    }

    /**
     * The data Bundle is not used, and a null scheme falls back to getScheme(). For example, a
     * null scheme and action "home" give getScheme() + "://home".
     */
    @Override
    public String buildUrl(String scheme, String action, Bundle data) {
        String hsl;
        if (scheme == null) {
            scheme = getScheme();
        }
        hsl = scheme + "://" + action;
        return hsl;
    }

    @Override
    public boolean canJump(Uri uri) {
        return SchemeManager.getInstance().canProcessScheme(uri);
    }

    @Override
    public String buildDefaultUrl(String action) {
        return buildUrl(getScheme(), action, null);
    }

    @Override
    public String getInternalScheme() {
        return "hhinternaldrivereightyone";
    }

    @Override
    public String getScheme() {
        return "hhmvpdrivereightyone";
    }
}
