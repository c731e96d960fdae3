/*
 * Stand-in for the vendor RPC framework's annotation: the steps every call of the service passes through, in order.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Interception {
    Class<? extends com.didichuxing.foundation.rpc.RpcInterceptor>[] value();
}
