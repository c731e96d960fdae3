package com.didi.unifylogin.api;

/**
 * The sign-in module's API of actions. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class LoginActionApi implements ILoginActionApi {
}
