/*
 * Records where a screen tap happened and with which input tool, plus a grab scene and an optional
 * operation type. toString serializes these values to a JSON string. Values come from set, from a
 * MotionEvent, or from another TapInfo.
 */
package com.didi.sdk.business.broadorder.model;

import android.view.MotionEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TapInfo {
    //手指控制
    public static final int TYPE_FINGER = 1;
    //触控笔控制
    public static final int TYPE_STYLUS = 2;
    //鼠标控制
    public static final int TYPE_MOUSE = 3;

    public static final int TYPE_ERASER = 4;

    public static final int TYPE_TOOL_5 = 5;

    public static final int TYPE_TOOL_6 = 6;

    public static final int TYPE_UNKNOWN = 0;

    public int grabScene = 0;
    
    /** 点击点的x轴坐标, 以屏幕左上角为原点 */
    public float tapPointX;
    /** 点击点的y轴坐标, 以屏幕左上角为原点 */
    public float tapPointY;

    /**
     * 操作方式
     * 1: 手指
     * 2: 触控笔
     * 3: 鼠标
     */
    public int toolType;

    /**
     * 操作类型, 为 0 时不写入 JSON
     */
    public int operateType = 0 ;

    public TapInfo() {
        this.toolType = TYPE_UNKNOWN;
    }

    public TapInfo set(int toolType, float posX, float posY) {
        this.toolType = toolType;
        tapPointX = posX;
        tapPointY = posY;
        return this;
    }

    public TapInfo setFromEvent(MotionEvent event) {
        // Tool type and raw coordinates come from pointer 0, so a multi-touch event records only
        // its first pointer; raw values are screen coordinates, matching the field docs.
        this.toolType = event.getToolType(0);
        this.tapPointX = event.getRawX();
        this.tapPointY = event.getRawY();
        return this;
    }

    /**
     * Copies only the tool type and coordinates; grabScene and operateType keep this object's own
     * values.
     */
    public TapInfo copyFrom(TapInfo tapInfo) {
        this.toolType = tapInfo.toolType;
        this.tapPointX = tapInfo.tapPointX;
        this.tapPointY = tapInfo.tapPointY;
        return this;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A NaN or infinite coordinate makes put throw, and the empty catch then returns only
            // the keys added so far, possibly just "{}".
            json.put("tap_point_x", tapPointX);
            json.put("tap_point_y", tapPointY);
            json.put("tap_tool_type", toolType);
            json.put("grab_scene", grabScene);
            if (operateType != 0 ) {
                json.put("operate_type", operateType);
            }
        } catch (JSONException e) {

        }
        return json.toString();
    }
}
