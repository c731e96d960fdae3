/*
 * Stand-in for the push SDK's channel of a phone maker's push service (Vivo). The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push.vivo;

import com.didi.sdk.component.push.PushComponent;

public class VivoPushComponent implements PushComponent {
}
