/*
 * Final class with no members; nothing in it is read or set.
 */
package com.didichuxing.diface.gauze.http;

public final class GauzeHttpDefaults {
}
