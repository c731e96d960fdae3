/*
 * Stand-in for the push SDK's settings of the driver app. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push;

public class PushDriverSetting implements ISetting {
}
