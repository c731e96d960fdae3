/*
 * Stand-in for the navigation SDK's own navigation-assistant provider, which the registry table
 * binds; the service has no member that this app calls.
 */
package com.didi.nav.sdk.common.assistant;

import com.didi.map.sdk.assistant.base.AssistantProvider;

public class AssistantProviderImpl implements AssistantProvider {
}
