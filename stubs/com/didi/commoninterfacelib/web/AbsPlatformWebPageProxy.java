/*
 * Stand-in for the common web library's proxy that opens a platform web page. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.commoninterfacelib.web;

public abstract class AbsPlatformWebPageProxy {
}
