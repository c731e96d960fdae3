/*
 * Stand-in for the vendor RPC framework's annotation: Named under its obfuscated name.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface eightyoneqkkoiyv_2 {
    String eightyoneqkkoiyv();
}
