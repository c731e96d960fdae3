package com.sdk.poibase.model;

/**
 * The answer of an address SDK request; nothing calls a member of it, so it has none.
 */
public interface Callback<T> {
}
