/*
 * Writes message strings to the log service under two fixed keys, with "BOX:" on box-list entries
 * and "DMC:" on home-page entries. For example, saveBoxMsg("x") stores "BOX:x" under "msgboxlist".
 */
package com.peltelin.driver.msg.msgbox.util;

import com.didi.sdk.business.api.LogService;

/**
 * 按key写入带前缀的消息盒子/主页DMC消息记录
 */
public final class DmcMsgStore {

    private static final String HOMEPAGE_KEY = "homepageDMC";
    private static final String MSGBOX_LIST_KEY = "msgboxlist";
    private static final String DMC_PREFIX = "DMC:";
    private static final String BOX_PREFIX = "BOX:";

    private DmcMsgStore() {
    }

    /**
     * 记录消息盒子中的消息
     */
    public static void saveBoxMsg(String msg) {
        LogService.getInstance().put(MSGBOX_LIST_KEY, BOX_PREFIX + msg);
    }

    /**
     * 记录主页DMC消息
     */
    public static void saveDmcMsg(String msg) {
        LogService.getInstance().put(HOMEPAGE_KEY, DMC_PREFIX + msg);
    }

}
