/*
 * Stand-in for the vendor RPC framework's annotation: the call is an HTTP GET, its parameters in the query (obfuscated name kept).
 */
package com.didichuxing.foundation.net.rpc.http.eightyoneqkkoiyv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface eightyonefukxue {

}
