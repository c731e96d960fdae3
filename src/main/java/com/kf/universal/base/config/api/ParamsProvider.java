package com.kf.universal.base.config.api;

import android.content.Context;

import java.util.HashMap;

/**
 * 用于提供参数的接口，包括token和其它的暂无的健值对参数。
 */
public interface ParamsProvider {

    /**
     * 提供需要额外添加的参数，可以为空
     */
    HashMap<String, Object> getParams(Context context);

    /**
     * 提供token，必须提供
     */
    String getToken(Context context);
}
