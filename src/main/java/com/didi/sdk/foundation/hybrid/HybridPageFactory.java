/*
 * Each call returns a new HybridFragment with the address stored in its arguments under KEY_URL.
 * Because it lives in the arguments, it survives when the fragment is recreated. HybridFragment
 * reads it again in onViewCreated.
 */
package com.didi.sdk.foundation.hybrid;

import android.os.Bundle;

import com.didi.sdk.foundation.hybrid.view.HybridFragment;

/**
 * Makes the page that shows a web address.
 */
public final class HybridPageFactory {

    private HybridPageFactory() {
    }

    public static HybridFragment create(String url) {
        HybridFragment fragment = new HybridFragment();
        Bundle args = new Bundle();
        // A null url is stored as given; the fragment then loads nothing.
        args.putString(HybridFragment.KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }
}
