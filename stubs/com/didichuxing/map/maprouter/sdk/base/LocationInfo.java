/*
 * Stand-in for the map router SDK's location record (a passenger's position); nothing in the build
 * reads a member of it, so it has none.
 */
package com.didichuxing.map.maprouter.sdk.base;

public class LocationInfo {
}
