package com.kf.universal.base.web;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

/**
 * The payment module's web page. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class WebActivityIntent extends AbsPlatformWebPageProxy {
}
