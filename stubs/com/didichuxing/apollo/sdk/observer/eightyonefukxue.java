/*
 * Stand-in for the Apollo SDK's toggle observer, under its obfuscated name: told when the toggles
 * change; the local toggle table does not change on its own, so nothing calls it.
 */
package com.didichuxing.apollo.sdk.observer;

public interface eightyonefukxue {
}
