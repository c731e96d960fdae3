/*
 * Adds no methods to OkHttp's Interceptor; only its type sets it apart.
 */
package com.didiglobal.rabbit.config;

import okhttp3.Interceptor;

public interface MarkerInterceptor extends Interceptor {

}
