/*
 * Fetches one page of message-box entries from dMessageBox/index and keeps only the handle of the
 * latest request, so each new load cancels the previous one. It wraps the caller's callback so
 * that initialize() is called on every HomeMsg in a page before the page is passed on, while
 * failures are forwarded unchanged.
 */
package com.peltelin.driver.msg.msgbox.net;

import android.content.Context;

import com.didi.sdk.business.api.SessionManager;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.msgbox.model.PagerInfo;

/**
 * 消息盒子列表的分页数据拉取
 */

public class MsgBoxListLoader {

    /**
     * Handle returned by sendRequest for the most recent load; it stays null until the first load.
     */
    private Object request;


    /**
     * 加载一页消息列表，发起前取消上一次请求
     * @param context 上下文
     * @param type  消息类型
     * @param pageNo 页码
     * @param pageSize 每页大小
     * @param callback 结果回调
     */
    public void loadPage(Context context,
                         int type,
                         int pageNo,
                         int pageSize,
                         final NetCallback<PagerInfo> callback) {
        // The earlier request is cancelled before the new one is built, so results for an older
        // page are dropped when the caller moves quickly, e.g. from page 1 to page 2.
        cancelRequest();

        NetRequest request = new NetRequest.Builder()
                .setPath("dMessageBox/index")
                .token(SessionManager.getInstance().getToken())
                .needLogin(true)
                .threadType(ThreadType.WORKER)
                .addParam("type", type)
                .addParam("page_no", pageNo)
                .addParam("page_size", pageSize)
                .build();

        this.request = NetClient.getInstance().sendRequest(request, new NetCallback<PagerInfo>() {
            @Override
            public void onFailure(String s, BaseNetResponse baseNetResponse) {
                callback.onFailure(s, baseNetResponse);
            }

            @Override
            public void onSuccess(String s, PagerInfo pagerInfo) {
                // Any of the page, its data or its list can be null; in that case no message is
                // initialized, but onSuccess still receives the page.
                if (pagerInfo != null && pagerInfo.data != null && pagerInfo.data.mList != null) {
                    for (HomeMsg msg : pagerInfo.data.mList) {
                        msg.initialize();
                    }
                }
                callback.onSuccess(s, pagerInfo);
            }
        });
    }

    private void cancelRequest() {
        if (request != null) {
            NetClient.getInstance().cancel(request);
        }
    }
}
