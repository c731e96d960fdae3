/*
 * Stand-in for the push SDK's channel of a phone maker's push service (Oppo). The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.sdk.push.oppo;

import com.didi.sdk.component.push.PushComponent;

public class OppoPushComponent implements PushComponent {
}
