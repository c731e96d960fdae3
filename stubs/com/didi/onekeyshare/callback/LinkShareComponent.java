/*
 * Stand-in for the share SDK's link share. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.onekeyshare.callback;

import com.didi.sdk.component.share.ShareComponent;

public class LinkShareComponent implements ShareComponent {
}
