/*
 * Popup bitmap option for an electronic-eye (camera) bubble that keeps an int type next to the id
 * and URL handed to the base class.
 */
package com.didi.hawiinav.core;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

/**
 * 电子眼弹窗配置项
 */
public class CameraBubbleBitmapOpt extends BaseBubbleBitmapOpt
{

    private final int type;

    public CameraBubbleBitmapOpt(long id, String url, int type)
    {
        super(url, id);
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    @Override
    public String getResourcePaths()
    {
        // The resource path is the base toString result with "camera|" appended.
        return super.toString() + "camera|";
    }
}
