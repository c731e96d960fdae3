package com.didiglobal.rabbit.config;

import okhttp3.Request;

/**
 * rabbit 对外的 request 过滤
 */
public interface RequestFilter {

    /**
     * The empty filter accepts nothing, so no request is handed to the rabbit client by default.
     */
    RequestFilter EMPTY = new RequestFilter() {
        @Override
        public boolean accepts(Request request) {
            return false;
        }
    };

    /**
     * 判断 request 是否可以用 rabbit 的 client 去实现
     */
    boolean accepts(Request request);
}
