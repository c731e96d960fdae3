/*
 * Dynamic-proxy handler that forwards each call unchanged to the wrapped target and returns its
 * result. Reflection wraps anything the target throws in InvocationTargetException, so invoke
 * unwraps it.
 */
package com.sdk.poibase;

import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LoggingInvocationHandler implements InvocationHandler {

    private Object target;

    public LoggingInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause lets proxy callers see the target's own exception. Otherwise a
            // checked InvocationTargetException that the interface does not declare would reach
            // them as an UndeclaredThrowableException.
            throw e.getCause();
        }
    }

    private void logArgs(Method method, Object[] args) {
        String methodName = null == method ? "null" : method.getName();
        int length = null == args ? 0 : args.length;
        if (length > 0) {
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                Object arg = args[i];
                if (arg != null) {
                    boolean isRpcCallback = arg instanceof com.didichuxing.foundation.rpc.RpcService.Callback;
                }
            }
        }
    }

}
