/*
 * Supplies two lists of OkHttp interceptors, network and application; EMPTY returns none.
 */
package com.didiglobal.rabbit.config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public interface InterceptorSource {
    InterceptorSource EMPTY = new InterceptorSource() {
        @Override
        public List<Interceptor> getNetworkInterceptors() {
            // A new list per call keeps the shared EMPTY instance unchanged if a caller adds to
            // it.
            return new ArrayList<>();
        }

        @Override
        public List<Interceptor> getApplicationInterceptors() {
            return new ArrayList<>();
        }
    };

    List<Interceptor> getNetworkInterceptors();

    List<Interceptor> getApplicationInterceptors();
}
