package com.didi.payment.sign.web;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

/**
 * The wallet's web page. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class WalletWebActivityIntent extends AbsPlatformWebPageProxy {
}
