package com.kf.universal.base.web;

/**
 * The payment web page that WebReadyCallback hands on; no file calls a member of it.
 */
public class WebPage {
}
