/*
 * Stand-in for the address-search (sug) SDK's city list reply (no members: nothing reads one).
 */
package com.didi.map.sug.business.data;

public class CityInfo {
}
