package com.didi.unifylogin.api;

/**
 * The sign-in module's API of configuration. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class LoginConfigApi implements ILoginConfigApi {
}
