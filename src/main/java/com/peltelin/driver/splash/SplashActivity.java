/*
 * Runs a race on one main-thread handler. A default timer goes on after SHOW_MILLIS; a start-page
 * reply with an active entry that arrives first cancels it and starts a longer one. Every way out
 * passes through goOn, which clears the handler, starts the target and finishes. Its isFinishing
 * check keeps a late timer or a second tap from starting the target twice.
 */
package com.peltelin.driver.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.tools.utils.TextUtil;
import com.didi.sdk.tools.widgets.NetImageView;
import com.peltelin.driver.R;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.splash.api.AdTrackHelper;
import com.peltelin.driver.splash.api.SplashFetcher;
import com.peltelin.driver.splash.model.SplashResponse;

/**
 * The splash page shown on the way to home: it shows for a moment, then opens the page it was
 * given. When the server's start page has an entry active now, its image shows instead for
 * {@link #ENTRY_SHOW_MILLIS}; its jump text goes on at once, a tap on the image goes on and opens
 * its link.
 */
public class SplashActivity extends RawActivity {

    /**
     * Holds the target Intent as a Parcelable extra.
     */
    static final String EXTRA_TARGET = "splash_target";
    static final long SHOW_MILLIS = 1000;
    /** How long an entry shows: the reply names no time, so it is a guess. */
    static final long ENTRY_SHOW_MILLIS = 3000;

    /**
     * A single main-looper handler, so goOn runs on the UI thread and one
     * removeCallbacksAndMessages clears every pending step.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Intent target;

    /**
     * target may be null; the splash then only shows and closes.
     */
    public static void launch(Activity activity, Intent target) {
        activity.startActivity(new Intent(activity, SplashActivity.class).putExtra(EXTRA_TARGET, target));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        target = getIntent().getParcelableExtra(EXTRA_TARGET);
        // The default timer, which still leads on if the fetch never answers.
        handler.postDelayed(() -> goOn(null), SHOW_MILLIS);
        new SplashFetcher().fetchSplash(new NetCallback<SplashResponse>() {
            @Override
            public void onSuccess(String s, SplashResponse response) {
                // A reply that arrives after goOn is ignored by show, since the page is already
                // finishing.
                show(activeEntry(response));
            }

            // Failure is ignored, and the default timer already running takes the page on.
            @Override
            public void onFailure(String s, BaseNetResponse baseNetResponse) {
            }
        });
    }

    private static SplashResponse.Entity activeEntry(SplashResponse response) {
        // The long multiplier keeps the product out of int range: 1,700,000,000 seconds becomes
        // 1,700,000,000,000 milliseconds without overflowing.
        long now = ConfigManager.getInstance().getUserInfo().getServerTimeInSeconds() * 1000L;
        if (!response.hasEntities()) {
            return null;
        }
        // Entries are tried in list order, and the first one with any active segment wins. An
        // entry with null timeSegments is skipped by the loop condition.
        for (SplashResponse.Entity entry : response.entities) {
            for (int i = 0; entry.timeSegments != null && i < entry.timeSegments.size(); i++) {
                if (entry.timeSegments.get(i).isActiveAt(now)) {
                    return entry;
                }
            }
        }
        return null;
    }

    private void show(SplashResponse.Entity entry) {
        if (entry == null || isFinishing()) {
            return;
        }
        // The default timer is cancelled first; without that, the page would still go on after
        // SHOW_MILLIS despite the entry.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> goOn(null), ENTRY_SHOW_MILLIS);
        NetImageView image = findViewById(R.id.splash_image);
        image.setVisibility(View.VISIBLE);
        image.setImageUrl(entry.imageUrl);
        // The image is clickable only when the entry has a link; otherwise it does nothing when
        // tapped.
        if (!TextUtil.isEmpty(entry.redirecturl)) {
            image.setOnClickListener(v -> {
                AdTrackHelper.INSTANCE.doSendReq(entry.clickTracks);
                goOn(entry.redirecturl);
            });
        }
        TextView jump = findViewById(R.id.splash_jump);
        jump.setText(entry.jumpText);
        // An empty jump text hides the button, though its listener is still set.
        jump.setVisibility(TextUtil.isEmpty(entry.jumpText) ? View.GONE : View.VISIBLE);
        jump.setOnClickListener(v -> {
            AdTrackHelper.INSTANCE.doSendReq(entry.closeTracks);
            goOn(null);
        });
        // The impression is tracked once, when the entry is shown.
        AdTrackHelper.INSTANCE.doSendReq(entry.impTracks);
    }

    /** Opens the page it was given, and over it the link when there is one. */
    private void goOn(String link) {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        // The target starts before the link, so the web page opens on top of it.
        if (target != null) {
            startActivity(target);
        }
        if (link != null) {
            OrderSubmitter.getInstance().openWebPage(this, link);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears pending steps so that nothing runs against the page after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
