/*
 * Holds string event codes for the logger and two helpers that build or extend a String-to-Object
 * detail map. createExitMap starts a map with an exit type, and addBioType adds a bio type either
 * to that map or to a new one of its own.
 */
package com.didichuxing.diface.logger;

import java.util.HashMap;

/**
 * Event codes and detail-map helpers for the logger.
 */
public class LogEventCodes {

    /**
     * The same value appears under several names. code1a, code1b and code1c are all "1"; code2a,
     * code2 and code2b are all "2"; code3 and code3b are both "3". Whoever reads a value back
     * cannot tell which constant produced it.
     */
    public static final String code1a = "1";
    public static final String code2a = "2";

    public static final String code1b = "1";
    public static final String code2  = "2";
    public static final String code3  = "3";
    public static final String code4  = "4";
    public static final String code5  = "5";
    public static final String code3b = "3";

    public static final String code1c = "1";
    public static final String code2b = "2";

    public static final String code6  = "6";
    public static final String code7  = "7";
    public static final String code8  = "8";
    public static final String code9  = "9";
    public static final String code10 = "10";
    public static final String code11 = "11";
    public static final String code12 = "12";
    public static final String code13 = "13";
    public static final String code14 = "14";
    public static final String code15 = "15";
    public static final String code16 = "16";
    public static final String code17 = "17";

    /**
     * Numbering is not contiguous: 18 to 45, 51, 52 and 60 to 68 are absent, and 90 is followed by
     * 100.
     */
    public static final String code46 = "46";
    public static final String code47 = "47";
    public static final String code48 = "48";
    public static final String code49 = "49";
    public static final String code50 = "50";
    public static final String code53 = "53";
    public static final String code54 = "54";
    public static final String code55 = "55";
    public static final String code56 = "56";
    public static final String code57 = "57";
    public static final String code58 = "58";
    public static final String code59 = "59";

    public static final String code69 = "69";
    public static final String code70 = "70";
    public static final String code71 = "71";
    public static final String code72 = "72";
    public static final String code73 = "73";
    public static final String code74 = "74";
    public static final String code75 = "75";
    public static final String code76 = "76";
    public static final String code77 = "77";
    public static final String code78 = "78";
    public static final String code79 = "79";
    public static final String code80 = "80";
    public static final String code81 = "81";
    public static final String code82 = "82";
    public static final String code83 = "83";
    public static final String code84 = "84";
    public static final String code85 = "85";
    public static final String code86 = "86";
    public static final String code87 = "87";
    public static final String code88 = "88";
    public static final String code89 = "89";
    public static final String code90 = "90";
    public static final String code100 = "100";
    public static final String code101 = "101";

    /**
     * Negative codes are kept as signed strings, so "-1" and "1" are distinct values.
     */
    public static final String codeMinus110 = "-110";

    public static final String codeMinus1 = "-1";
    public static final String codeMinus2 = "-2";
    public static final String codeMinus3 = "-3";
    public static final String codeMinus10 = "-10";
    public static final String codeMinus11 = "-11";
    public static final String code3001 = "3001";
    public static final String code3002 = "3002";
    public static final String code3003 = "3003";

    /**
     * Returns a fresh mutable map with a single exitType entry. A null argument is stored as a
     * null value, since HashMap permits it.
     */
    public static HashMap<String, Object> createExitMap(final String exitType) {
        final HashMap<String, Object> detail = new HashMap<>();
        detail.put("exitType", exitType);
        return detail;
    }

    /**
     * Mutates and returns the caller's map when one is given, so that map gains or overwrites its
     * bioType key; only a null map gets replaced by a new one. Example:
     * addBioType(createExitMap("x"), "y") yields one map holding exitType "x" and bioType "y".
     */
    public static HashMap<String, Object> addBioType(final HashMap<String, Object> originMap, final String bioType) {
        HashMap<String, Object> tmp = originMap;
        if (tmp == null) {
            tmp = new HashMap<>();
        }
        tmp.put("bioType", bioType);
        return tmp;
    }
}
