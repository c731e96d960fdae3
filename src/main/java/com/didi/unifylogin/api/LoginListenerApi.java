package com.didi.unifylogin.api;

/**
 * The sign-in module's API of listeners. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class LoginListenerApi implements ILoginListenerApi {
}
