/*
 * Shares only the mShareWXFriends channel of a ShareModel, as plain text through the system
 * chooser. It then tells the callback whether a share sheet was opened.
 */
package com.didi.sdk.business.api;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * Shares through the device's share sheet (no WeChat SDK in this app): the title, the text and the
 * link of the model's WeChat-friends share.
 */
public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void share(FragmentActivity activity, ShareServiceProvider.ShareModel model, ShareCallback callback) {
        ShareServiceProvider.ShareModel.WXModel wx = model.mShareWXFriends;
        // A model without that channel opens nothing and reports false. True means only that the
        // chooser was started, not that the user finished sharing.
        boolean shared = wx != null;
        if (shared) {
            // Content and URL are joined by a newline into one text; a null field shows as "null"
            // through string concatenation.
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, wx.share_title)
                    .putExtra(Intent.EXTRA_TEXT, wx.share_content + "\n" + wx.share_url);
            activity.startActivity(Intent.createChooser(send, wx.share_title));
        }
        if (callback != null) {
            callback.onComplete(shared);
        }
    }

    public interface ShareCallback {
        void onComplete(boolean shared);
    }
}
