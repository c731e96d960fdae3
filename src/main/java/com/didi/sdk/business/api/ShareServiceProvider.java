/*
 * Declares a marker interface whose nested ShareModel is a plain mutable holder with public,
 * unchecked fields. ShareManager reads the title, content and url of mShareWXFriends.
 */
package com.didi.sdk.business.api;

/**
 * The sharing service, listed in the registry table. Nothing calls a method of it; the trip share
 * builds its ShareModel.
 */
public interface ShareServiceProvider {

    /**
     * What to share, per channel; the channel the trip share uses is WeChat friends.
     */
    class ShareModel {

        public WXModel mShareWXFriends;

        public static class WXModel {
            public String share_title;
            public String share_content;
            public String share_url;
            public String share_icon_url;
        }
    }
}
