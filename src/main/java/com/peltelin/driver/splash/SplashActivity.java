package com.peltelin.driver.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.peltelin.driver.R;
import com.peltelin.driver.base.RawActivity;

/**
 * The splash page shown on the way to home: it shows for a moment, then opens the page it was
 * given.
 */
public class SplashActivity extends RawActivity {

    static final String EXTRA_TARGET = "splash_target";
    static final long SHOW_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void launch(Activity activity, Intent target) {
        activity.startActivity(new Intent(activity, SplashActivity.class).putExtra(EXTRA_TARGET, target));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        final Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        handler.postDelayed(() -> {
            if (target != null) {
                startActivity(target);
            }
            finish();
        }, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
