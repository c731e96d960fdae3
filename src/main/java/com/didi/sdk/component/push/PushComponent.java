package com.didi.sdk.component.push;

/**
 * A push channel the app can receive through. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface PushComponent {
}
