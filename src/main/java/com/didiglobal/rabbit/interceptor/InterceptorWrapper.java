/*
 * Wraps each interceptor so StatTracker records when it starts and ends for the request's
 * RequestStat. wrapAll builds a new list that keeps the original order. It leaves alone
 * interceptors that are already wrapped and NetworkStatInterceptor, which reports its own start
 * and end.
 */
package com.didiglobal.rabbit.interceptor;

import com.didiglobal.rabbit.stat.RequestStat;
import com.didiglobal.rabbit.stat.StatTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class InterceptorWrapper implements Interceptor {
    Interceptor delegate;

    public InterceptorWrapper(Interceptor realInterceptor) {
        this.delegate = realInterceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The finally block reports the end even when the delegate throws, so every recorded start
        // gets a matching end.
        try {
            StatTracker.onInterceptStart(delegate,
                    RequestStat.get(chain));
            return delegate.intercept(chain);
        } finally {
            StatTracker.onInterceptEnd(delegate,
                    RequestStat.get(chain));
        }
    }

    @Override
    public String toString() {
        // Reports the wrapped class name rather than the wrapper's, so logs and stats name the
        // real interceptor.
        return delegate.getClass().getName();
    }

    public Interceptor getDelegate() {
        return delegate;
    }

    /**
     * 包装所有的interceptor
     */
    public static List<Interceptor> wrapAll(List<Interceptor> interceptors) {
        List<Interceptor> newInterceptors = new ArrayList();
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof InterceptorWrapper
                    || interceptor instanceof NetworkStatInterceptor) {
                // 已经包装过那就不再包装
                // NetworkStatInterceptor也不包装
                newInterceptors.add(interceptor);
            } else {
                newInterceptors.add(new InterceptorWrapper(interceptor));
            }
        }
        return newInterceptors;
    }

}
