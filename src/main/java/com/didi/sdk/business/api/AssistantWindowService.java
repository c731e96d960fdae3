package com.didi.sdk.business.api;

/**
 * The floating window module's name of {@link AssistantWindowServiceProvider}, the service the
 * registry binds to its proxy.
 */
public interface AssistantWindowService extends AssistantWindowServiceProvider {
}
