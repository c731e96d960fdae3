package com.peltelin.driver.other.upgrade;

import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.tools.utils.ThreadUtil;

public class UpdateApi {

    public void checkUpdate(final String autoUpJson, final NetCallback<NAppUpdateResponse> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetClient.getInstance().execute(new NetRequest.Builder().setUrl("dAppUpdate/index").build(), callback);
            }
        });
    }

}
