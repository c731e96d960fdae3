/*
 * Stand-in for the map SDK's navigation assistant service. Nothing in this app calls it; the
 * registry table binds its provider.
 */
package com.didi.map.sdk.assistant.base;

public interface AssistantProvider {
}
