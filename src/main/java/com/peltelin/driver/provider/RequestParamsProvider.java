package com.peltelin.driver.provider;

import com.didi.sdk.foundation.net.biz.RequestParamsController.ParamsProvider;

/**
 * The app's provider of the common request parameters. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class RequestParamsProvider implements ParamsProvider {
}
