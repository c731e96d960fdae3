package com.didi.sdk.business.api.broadorder.filter;

/**
 * Fluent builder contract; CODE_2_ALT equals CODE_2 and CODE_1_ALT equals CODE_1, so they cannot
 * be told apart by value.
 */
public interface BroadOrderHelper {

    public static final int CODE_6 = 6;
    public static final int CODE_5 = 5;
    public static final int CODE_4 = 4;
    public static final int CODE_3 = 3;
    public static final int CODE_2 = 2;
    public static final int CODE_2_ALT = 2;
    public static final int CODE_1 = 1;
    public static final int CODE_1_ALT = 1;

    public static final int CODE_0 = 0;


    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;


    BroadOrderHelper reset();

    /**
     * Boxed getters may return null for fields that were never set.
     */
    Integer getType();

    Integer getLevel();

    Integer getSubtype();

    Integer getScene();

    Integer getFlag();

    BroadOrderHelper setType(int type);

    BroadOrderHelper setLevel(int level);

    BroadOrderHelper setSubtype(int subtype);

    BroadOrderHelper setScene(int scene);

    BroadOrderHelper setFlag(int flag);

    /**
     * The listening state a location-stream filter found for the order (null when not set).
     */
    Integer getListenStatus();

    Integer getCarpool();

    Integer getRtStatus();

    Integer getOrderBizType();

    /**
     * The listen-state code the location stream reports (CODE_1001..CODE_1004: why the driver
     * cannot take the order now).
     */
    BroadOrderHelper setCode(int code);

    /**
     * The driver's own listen state as the location stream reports it.
     */
    BroadOrderHelper setStatus(int status);
}
