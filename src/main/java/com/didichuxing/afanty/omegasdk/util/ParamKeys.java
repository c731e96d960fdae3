/*
 * Defines string constants, mostly short key names, together with a charset name and a dotted
 * suffix. The values, not the field names, are what appear in any data built with them, so
 * changing a value changes the key written or read, while renaming a field does not. Two fields
 * share the value "oid", and the rest are distinct, so only that pair can collide.
 */
package com.didichuxing.afanty.omegasdk.util;

public class ParamKeys {
    /**
     * Each value here is a literal key name; keep them unique so that entries in one map stay
     * apart.
     */
    public static final String langKey = "lang";
    public static final String navKey = "nav";
    public static final String omegaSdkKey = "omegasdk";
    public static final String isDebugKey = "isDebug";
    public static final String msgidKey = "msgid";
    public static final String businessIdKey = "businessId";

    /**
     * Has the same value as oidAltKey, so in one map or JSON object the two refer to a single
     * entry and the later put replaces the earlier one.
     */
    public static final String oidKey = "oid";
    public static final String ridKey = "rid";
    public static final String pccKey = "pcc";
    public static final String cccKey = "ccc";
    public static final String oidAltKey = "oid"; // 与 oidKey 同值
    public static final String siKey = "si";
    public static final String mKey = "m";
    public static final String logcatKey = "logcat";
    public static final String screenshotsKey = "screenshots";
    public static final String customInfoKey = "custom_info";
    public static final String ptKey = "pt";
    public static final String anKey = "an";
    public static final String avKey = "av";
    public static final String avnKey = "avn";
    public static final String ovKey = "ov";
    public static final String ovnKey = "ovn";
    public static final String otKey = "ot";
    public static final String miKey = "mi";
    public static final String smiKey = "smi";
    public static final String imsiKey = "imsi";
    public static final String carrierKey = "carrier";
    public static final String fSeqKey = "f_seq";
    /**
     * Not a key name but a charset name, usable wherever the API expects a charset as a string.
     */
    public static final String utf8Charset = "UTF-8";
    /**
     * Begins with a dot, so on its own it is only the tail of a dotted name rather than a full
     * name.
     */
    public static final String fileProviderSuffix = ".mas.feedback.fileProvider";
    public static final String bKey = "b";
    public static final String ntKey = "nt";
    public static final String cityIdKey = "cityId";
    public static final String huiduidKey = "huiduid";
    public static final String uidKey = "uid";
    public static final String seqKey = "seq";
    public static final String ssKey = "ss";
}
