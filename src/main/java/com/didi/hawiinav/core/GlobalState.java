/*
 * Holds a single process-wide counter in a volatile static int field.
 */
package com.didi.hawiinav.core;

public class GlobalState
{
    public volatile static int counter;
}
