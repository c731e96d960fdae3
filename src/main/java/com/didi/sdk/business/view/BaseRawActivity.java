package com.didi.sdk.business.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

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

        private Config(Builder builder) {
            titleBarVisible = builder.titleBarVisible;
        }

        public static final class Builder {

            private boolean titleBarVisible;

            public Builder setTitleBarVisible(boolean visible) {
                this.titleBarVisible = visible;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
