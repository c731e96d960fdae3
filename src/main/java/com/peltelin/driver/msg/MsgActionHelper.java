/*
 * Turns a tapped home message into navigation. handleAction chooses a URL and a type from the
 * message's action button, bottom area or portal fields according to the caller's "next" value.
 * When a URL is found, type 18 sends it to UriRouter and any other type opens it as a web page.
 * When no URL is found, dispatchByType switches on the type to open settings, the message box, an
 * order, personal info or an H5 page, or to hand the extend data to ExtendDataHandler. Every
 * member is static and no state is kept between calls.
 */
package com.peltelin.driver.msg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.ExtendDataHandler;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.api.PageParams;
import com.didi.sdk.business.api.PageRouter;
import com.didi.sdk.business.api.SessionManager;
import com.didi.sdk.business.api.UriRouter;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.tools.utils.StringUtils;
import com.didichuxing.foundation.util.HashUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.peltelin.driver.R;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.msgbox.MsgBoxActivity;
import com.peltelin.driver.settings.SettingsActivity;

public final class MsgActionHelper {

    private static final int TYPE_DEFAULT = 1;

    public static final String KEY_TYPE = "type";
    public static final String KEY_OID = "oid";

    /**
     * Several of these constants share a value (1, 2, 3 and 1001 each appear under two names), so
     * either name matches the same switch case.
     */
    public static final int TYPE_NONE           = 0;
    public static final int TYPE_ACTION_BUTTON  = 1;
    public static final int TYPE_EXTEND_DATA    = 1001;
    public static final int TYPE_EXTEND_DATA_ALT = 1001;
    public static final int TYPE_ACTION_LEGACY  = 1;
    public static final int TYPE_BOTTOM         = 2;
    public static final int TYPE_BOTTOM_LEGACY  = 2;
    public static final int TYPE_PORTAL_PAGE    = 3;
    public static final int TYPE_PORTAL_URL     = 3;
    public static final int TYPE_DIALOG         = 4;
    public static final int TYPE_CLOSE          = 5;
    public static final int TYPE_ORDER_LIST     = 6;
    public static final int TYPE_SETTINGS       = 7;
    public static final int TYPE_MSG_BOX        = 8;
    public static final int TYPE_SHARE          = 9;
    public static final int TYPE_SHARE_ORDER    = 10;
    public static final int TYPE_PERSONAL_INFO  = 11;
    public static final int TYPE_CHAT           = 13;
    public static final int TYPE_ORDER_SERVING  = 14;
    public static final int TYPE_ORDER_DETAIL   = 15;
    public static final int TYPE_H5_TITLE       = 16;
    public static final int TYPE_URI            = 18;

    public static final int TYPE_JSON_ORDER = 99;

    private MsgActionHelper() {

    }

    /**
     * type==18 | uri跳转
     */
    public static void handleAction(Context context, HomeMsg msg, int next) {
        if (msg == null) {
            return;
        }
        String url = "";
        // The portal type is the fallback. When next is not 1, 2 or 3, url stays empty and
        // dispatchByType gets mPortalType; for example next=5 with mPortalType=7 opens settings.
        int type = msg.mPortalType;

        switch (next) {
            case TYPE_ACTION_LEGACY:
                url = (msg.mActionButton != null && (!StringUtils.isEmpty(msg.mActionButton.mUrl))) ? msg.mActionButton.mUrl : "";
                // A missing action button gives TYPE_NONE (0), which matches no case in
                // dispatchByType, so the tap does nothing.
                type = msg.mActionButton != null ? msg.mActionButton.mType : TYPE_NONE;
                break;
            case TYPE_BOTTOM_LEGACY:
                url =(msg.mBottom != null && (!StringUtils.isEmpty(msg.mBottom.mUrl))) ? msg.mBottom.mUrl : "";
                type = msg.mBottom != null ? msg.mBottom.mType : TYPE_NONE;
                break;
            case TYPE_PORTAL_URL:
                url = msg.mPortalUrl;
                type = msg.mPortalType;
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(url)) {
            // A type-18 URL is passed to the URI router as is and never opened as a web page.
            if (type == TYPE_URI) {
                UriRouter.getInstance().route(Uri.parse(url));
                return;
            }
            openUrl(url, type, msg);
        } else {
            // This branch is reached only with an empty url, so any type needing a URL (such as
            // 16) must carry it in mPortalUrl.
            dispatchByType(context, type, msg);
        }
    }

    public static void dispatchByType(Context context, int type, HomeMsg msg) {
        // A null message or context ends the call before any navigation.
        if (msg == null || context == null) {
            return;
        }
        switch (type) {
            // Type 15 goes to the home page through PageRouter and reads nothing from the message.
            case TYPE_ORDER_DETAIL:
                PageRouter.getInstance().openHomePage();
                break;

            case TYPE_SETTINGS:
                SettingsActivity.startSettings(context);
                break;
            case TYPE_MSG_BOX:
                openMsgBox(context, msg.mMsgId);
                break;

            case TYPE_JSON_ORDER:
                openJsonAction(context, msg);
                break;

            case TYPE_PERSONAL_INFO:
                openPersonInfo(context);
                break;

            case TYPE_H5_TITLE:
                // The H5 case always uses mPortalUrl, whichever field handleAction looked at.
                openUrl(msg.mPortalUrl, type, msg);
                break;

            case TYPE_EXTEND_DATA:
                passThrough(msg);
                break;

            default:
                break;
        }
    }

    /**
     * 通过扩展数据决定接单页面跳转
     */
    public static void openJsonAction(Context context, HomeMsg msg) {
        // mExtendValue must be JSON for OrderExtend; a parse failure or an extend that fails
        // isValid ends the call with no navigation.
        try {
            Gson gson = new Gson();
            HomeMsg.OrderExtend extend = gson.fromJson(msg.mExtendValue, HomeMsg.OrderExtend.class);
            if (extend != null && extend.isValid()) {
                openOrder(context, extend.orderId, extend.jumpType);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 打开接单页面
     */
    public static void openOrder(Context context, String oid, int next) {
        // A null or empty oid opens nothing; otherwise the order is opened through the serving
        // navigator.
        if (!StringUtils.isEmpty(oid)) {
            OrderServingService.getInstance().getNavigator().open(oid, true, null);
        }
    }

    /**
     * 打开消息盒子
     */
    public static void openMsgBox(Context context, String idx) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MsgBoxActivity.class);
        // The message id travels to MsgBoxActivity under the extra key "idx".
        intent.putExtra("idx", idx);
        context.startActivity(intent);
    }

    /**
     * 打开个人中心页
     */
    public static void openPersonInfo(Context context) {
        if (context == null) {
            return;
        }
        // The driver id from the current user info is passed with the localized "modify person
        // info" string.
        OrderSubmitter.getInstance().openLink(context, ConfigManager.getInstance().getUserInfo().getDriverId(),
                context.getString(R.string.modify_person_info));
    }

    /**
     * 透传native事件
     */
    public static void passThrough(HomeMsg msg) {
        // The raw extend string is handed over unparsed; its meaning is left to ExtendDataHandler.
        ExtendDataHandler.getInstance().handle(msg.mExtendValue);
    }

    /**
     * 打开web页
     */
    public static void openUrl(String url, int type, HomeMsg msg) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Pages use the application context from ContextProviderService, not the caller's context.
        // Non-H5 pages take their title-bar visibility from the extend JSON.
        if (TYPE_H5_TITLE != type) {
            OrderSubmitter.getInstance().open(ContextProviderService.getInstance().getContext(), url,
                    new PageParams.Options.Builder()
                            .setTitle(msg.mTitle)
                            .setTitleBarVisible(shouldShowTitleBar(msg))
                            .build());
        } else {
            // For H5 pages, a non-empty session token adds the query "t=" plus the upper-cased
            // hash of the token; an empty token adds no query.
            String token = SessionManager.getInstance().getToken();
            OrderSubmitter.getInstance().open(ContextProviderService.getInstance().getContext(), url,
                    new PageParams.Options.Builder()
                            .setTitle(msg.mTitle)
                            .setQuery(TextUtils.isEmpty(token) ? null : "t=" + HashUtils.hash(token).toUpperCase())
                            .build());
        }
    }

    private static boolean shouldShowTitleBar(HomeMsg msg) {
        boolean hidden = false;
        try {
            // The bar is hidden only when showTitleBar is exactly 0. A missing key, a non-object
            // or bad JSON throws, is logged, and leaves the bar visible, so {"showTitleBar":0}
            // gives false while {} or {"showTitleBar":1} gives true.
            hidden = new JsonParser().parse(msg.mExtendValue).getAsJsonObject().get("showTitleBar").getAsInt() == 0;
        } catch (Throwable e) {
            LogService.getInstance().info("Failed to isShowH5TitleBar");
        }
        return !hidden;
    }
}
