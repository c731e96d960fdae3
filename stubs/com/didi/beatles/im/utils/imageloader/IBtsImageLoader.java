/*
 * Stand-in for the IM SDK's image loader. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.beatles.im.utils.imageloader;

public interface IBtsImageLoader {
}
