package com.didi.sdk.business.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.view.titlebar.TitleBar;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Base of the app's pages: keeps the stack of open pages so that code without an activity can
 * reach the top one.
 */
public abstract class BaseRawActivity extends AppCompatActivity {

    private static final Deque<AppCompatActivity> PAGES = new ArrayDeque<>();

    /**
     * Whether the page, on coming to the front, sends the driver on when it is not allowed then.
     * A page that routes by itself clears it.
     */
    protected boolean needRedirect = true;

    public static AppCompatActivity getTopActivity() {
        synchronized (PAGES) {
            return PAGES.peekLast();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (PAGES) {
            PAGES.addLast(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRedirect && !PageRules.getInstance().isAllowed(this)) {
            OrderServingService.getInstance().getController().redirect(null);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (PAGES) {
            PAGES.remove(this);
        }
        super.onDestroy();
    }

    /**
     * How the page is laid out; set before onCreate. Unset, the page has no title bar.
     */
    protected Config titleBarConfig;

    /**
     * The page's title bar, when its config shows one.
     */
    protected TitleBar titleBar;

    /**
     * Puts the page's layout under a title bar when the config asks for one.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (titleBarConfig == null || !titleBarConfig.titleBarVisible) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        root.addView(titleBar);
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    public static final class Config {

        final boolean titleBarVisible;
        final boolean backButtonVisible;
        final boolean closeButtonVisible;

        private Config(Builder builder) {
            titleBarVisible = builder.titleBarVisible;
            backButtonVisible = builder.backButtonVisible;
            closeButtonVisible = builder.closeButtonVisible;
        }

        public static final class Builder {

            private boolean titleBarVisible;
            private boolean backButtonVisible = true;
            private boolean closeButtonVisible;

            public Builder setTitleBarVisible(boolean visible) {
                this.titleBarVisible = visible;
                return this;
            }

            public Builder setBackButtonVisible(boolean visible) {
                this.backButtonVisible = visible;
                return this;
            }

            public Builder setCloseButtonVisible(boolean visible) {
                this.closeButtonVisible = visible;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }

    protected final String TAG = getClass().getSimpleName();

    /**
     * The page's handler on the main thread, for work it posts to itself.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Whether the page draws under the status bar; set in onCreate before the content view.
     */
    protected boolean immersive = true;

    public static AppCompatActivity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * The dialog that asks the driver to turn on location (GPS is off): confirm opens the
     * system's location settings.
     */
    protected void showLocationDialog() {
        DialogServiceProvider.DialogInfo info = new DialogServiceProvider.DialogInfo.Builder()
                .setMessage(getString(R.string.tip_gps_disabled))
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(2)
                        .setText(getString(R.string.cancel))
                        .build())
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(1)
                        .setHighlight(true)
                        .setText(getString(R.string.confirm))
                        .build())
                .build();
        DialogManager.getInstance().showDialog(this, info, (dialog, which, tag) -> {
            if (which == 1) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
    }

    /**
     * Syncs the difference between the server's clock and this device's.
     */
    protected void syncServerTime() {
        ConfigManager.getInstance().getServerConfig().sync();
    }
}
