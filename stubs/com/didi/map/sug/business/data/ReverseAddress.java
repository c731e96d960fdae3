/*
 * Stand-in for the address-search (sug) SDK's reply to a reverse geocoding (no members: nothing
 * reads one).
 */
package com.didi.map.sug.business.data;

public class ReverseAddress {
}
