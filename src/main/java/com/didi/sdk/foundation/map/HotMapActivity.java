/*
 * Hosts the hot map screen. start() builds an explicit view intent for this activity. onCreate()
 * turns off the base class's default setup, inflates the layout, places a HotMapFragment2 in its
 * content container and records a page-show event.
 */
package com.didi.sdk.foundation.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.foundation.map.hotmap.HotMapFragment2;
import com.didi.sdk.tools.utils.ActivityUtils;

/**
 * 热区的Activity入口
 */
public class HotMapActivity extends BaseRawActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.defaultSetupEnabled = false;
        ActivityUtils.prepare(this);
        setContentView(R.layout.activity_hotmap);
        HotMapFragment2 mapFragment = new HotMapFragment2();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_hotmap_content, mapFragment)
                .commit();

        HotMapTracker.trackPageShow();
    }

    public static void start(Context context) {
        if (context == null) {
            context = ContextProviderService.getInstance().getContext();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, HotMapActivity.class);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Android requires FLAG_ACTIVITY_NEW_TASK for a context that is not an activity. This
        // includes the provider's context used when null is passed, since it has no task to launch
        // into.
        if (!(context instanceof Activity)) {
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }
}
