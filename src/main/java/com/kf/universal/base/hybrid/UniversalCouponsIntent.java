package com.kf.universal.base.hybrid;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

/**
 * The payment module's coupons web page. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class UniversalCouponsIntent extends AbsPlatformWebPageProxy {
}
