package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;

/**
 * The server's scene message box of an order (dGetSceneMsg), also pushed as JSON (common push 35).
 */
public class MsgBoxData extends BaseNetResponse {

    public GetMsgBox data;

    public static class GetMsgBox {

        /** The order status the box belongs to; a box of a lower status is older. */
        public int status;
    }
}
