/*
 * Stand-in for the address-search (sug) SDK's reply to a text search: the places found, each read
 * as the SDK's place (POI, by its field names).
 */
package com.didi.map.sug.business.data;

import java.util.ArrayList;

public class QueryAddress {

    public ArrayList<POI> result;
}
