/*
 * Opens the message-box screen with two extras, a message index string and a tab number, and reads
 * them back with defaults on the receiving side. open selects the first tab and openLatest the
 * last, which is given by the sentinel 10000 rather than a real tab count.
 */
package com.peltelin.driver.msg.msgbox.util;

import android.content.Context;
import android.content.Intent;

import com.peltelin.driver.msg.msgbox.MsgBoxActivity;

/**
 * 用于跳转消息盒子，传递定位的消息以及tab
 */

public final class MsgBoxNavigator {

    /**
     * tab到第一个，默认
     */
    public final static int TAB_FIRST = 0;
    /**
     * tab到最后一个
     */
    public final static int TAB_LAST = 10000;

    /**
     * These keys are shared by startWithTab and both getters, so renaming one breaks the round
     * trip.
     */
    private final static String EXTRA_INDEX = "idx";
    private final static String EXTRA_TAB = "tab";

    private MsgBoxNavigator() {
    }

    /**
     * 跳转，定位到具体的消息
     */
    public static void open(Context context, String index) {
        // A null context is ignored here, whereas MsgBoxActivity.start falls back to the
        // provider's context.
        if (context == null) {
            return;
        }
        startWithTab(context, index, TAB_FIRST);
    }

    /**
     * 跳转，并定位到最后一个tab
     */
    public static void openLatest(Context context, String index) {
        if (context == null) {
            return;
        }
        startWithTab(context, index, TAB_LAST);
    }

    private static void startWithTab(Context context, String index, int tab) {
        Intent intent = new Intent(context, MsgBoxActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    /**
     * 获取index
     */
    public static String getIndex(Intent intent) {
        // A null intent and a missing extra both yield null.
        if (intent != null) {
            return intent.getStringExtra(EXTRA_INDEX);
        }
        return null;
    }

    public static int getTab(Intent intent) {
        if (intent != null) {
            // A missing extra defaults to TAB_FIRST, and a null intent returns 0, which is the
            // same value.
            return intent.getIntExtra(EXTRA_TAB, TAB_FIRST);
        }
        return 0;
    }
}
