/*
 * Supplies a map of request header names to values on demand.
 */
package com.kf.universal.base.config.api;

import java.util.HashMap;

/**
 * 提供请求header
 */
public interface HeaderSupplier {
    HashMap<String, String> getHeaders();
}
