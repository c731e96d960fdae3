package com.didi.navi.outer.navigation;

/**
 * The navigation engine; nothing calls a member of it, so it has none.
 */
public interface Navigator {
}
