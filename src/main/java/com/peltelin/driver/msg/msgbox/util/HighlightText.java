/*
 * Passes content to the shared StringUtils.highlight with one fixed color, so every caller
 * highlights messages in the same shade.
 */
package com.peltelin.driver.msg.msgbox.util;

import com.didi.sdk.tools.utils.StringUtils;

/**
 * 关键词高亮显示
 */

public final class HighlightText {

    private HighlightText() {
    }

    public final static String HIGHLIGHT_COLOR = "#46648C";

    /**
     * 以高亮色处理内容
     */

    public static CharSequence highlight(String content) {
        return StringUtils.highlight(content, HIGHLIGHT_COLOR);
    }

}
