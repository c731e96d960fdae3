/*
 * Stand-in for the vendor RPC framework's annotation: the transport a service names for its secure connection (obfuscated name kept); calls here go to the local server the run names, so it is not used.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface eightyonekhowafpay {
    Class<?> eightyonefukxue();
}
