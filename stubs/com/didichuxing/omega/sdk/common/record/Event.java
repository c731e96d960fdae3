/*
 * Stand-in for the Omega analytics SDK's event record: the corelink checks only take it in, and
 * no built file calls a member of it.
 */
package com.didichuxing.omega.sdk.common.record;

public class Event {
}
