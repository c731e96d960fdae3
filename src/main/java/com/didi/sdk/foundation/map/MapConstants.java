/*
 * Shared map settings. Both channel ids are read when the interface is first initialized, and the
 * channel id string must be a decimal integer or Integer.parseInt throws.
 */
package com.didi.sdk.foundation.map;

import com.didi.sdk.business.api.AppConfigProvider;

public interface MapConstants {

    int CHANNEL_ID
            = Integer.parseInt(AppConfigProvider.getInstance().getChannelId());

    interface ServiceKeys {

        int CHANNEL_CODE
                = Integer.parseInt(AppConfigProvider.getInstance().getChannelId());

        /**
         * 一键举报密钥
         */
        String REPORT_KEY = "YOUR_REPORT_KEY";

        String PLATFORM_ID = "2";
    }

    String SERVICE_ID = "10000000000";

    String SIGN_SALT = "YOUR_SIGN_SALT";

    long APP_ID = 566419650906998L;

    String ACTION_MAP_PUSH_REQ = "action_map_push_req";
}
