/*
 * Stand-in for the DPush SDK: the base of the listeners that DPushManager delivers messages to.
 */
package com.didi.sdk.dpush;

public abstract class AbsPushRcvDataListener implements DPushListener {
}
