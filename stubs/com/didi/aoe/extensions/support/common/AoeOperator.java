/*
 * Stand-in for the AOE SDK's operator type (an operation on a value of type T); nothing calls a
 * member of it, so it has none.
 */
package com.didi.aoe.extensions.support.common;

public interface AoeOperator<T> {
}
