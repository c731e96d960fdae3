/*
 * Sends the "dAppUpdate/index" request through NetClient from a background thread and passes the
 * callback straight to NetClient.
 */
package com.peltelin.driver.other.upgrade;

import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.tools.utils.ThreadUtils;

public class UpdateApi {

    /**
     * Returns at once; the result reaches the caller only through the callback NetClient calls.
     */
    public void checkUpdate(final String autoUpJson, final NetCallback<NAppUpdateResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetClient.getInstance().sendRequest(new NetRequest.Builder().setPath("dAppUpdate/index").build(), callback);
            }
        });
    }

}
