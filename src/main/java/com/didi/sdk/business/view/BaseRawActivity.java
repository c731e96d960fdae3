package com.didi.sdk.business.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
     * How the page is framed; set before setContentView. A page asking for the title bar gets
     * one above its layout, in {@link #titleBar}.
     */
    protected RawConfig rawConfig;
    protected RawConfig titleBarConfig;
    protected NavViewConfig navViewConfig;
    protected TitleBar titleBar;

    /**
     * Whether the page draws under the status bar; set in onCreate before the content view.
     */
    protected boolean immersive = true;

    @Override
    public void setContentView(int layoutResID) {
        if ((rawConfig != null && rawConfig.titleBarVisible) || (titleBarConfig != null && titleBarConfig.titleBarVisible)) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            titleBar = new TitleBar(this);
            root.addView(titleBar);
            root.addView(getLayoutInflater().inflate(layoutResID, root, false),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            super.setContentView(root);
        } else {
            super.setContentView(layoutResID);
            View bar = findViewById(com.peltelin.driver.R.id.title_bar);
            titleBar = bar instanceof TitleBar ? (TitleBar) bar : null;
        }
    }

    public static final class RawConfig {

        final boolean titleBarVisible;

        RawConfig(boolean titleBarVisible) {
            this.titleBarVisible = titleBarVisible;
        }

        public static class Builder {

            private boolean titleBarVisible;

            public Builder setTitleBarVisible(boolean visible) {
                titleBarVisible = visible;
                return this;
            }

            public Builder setBackVisible(boolean visible) {
                return this;
            }

            public Builder setStatusBarVisible(boolean visible) {
                return this;
            }

            public Builder setBackButtonVisible(boolean visible) {
                return this;
            }

            public Builder setCloseButtonVisible(boolean visible) {
                return this;
            }

            public RawConfig build() {
                return new RawConfig(titleBarVisible);
            }
        }
    }

    /**
     * The pages that name their frame a Config build the same {@link RawConfig}.
     */
    public static final class Config {

        private Config() {
        }

        public static final class Builder extends RawConfig.Builder {
        }
    }

    public static final class NavViewConfig {

        final boolean bottomLine;

        NavViewConfig(boolean bottomLine) {
            this.bottomLine = bottomLine;
        }

        public static final class Builder {

            private boolean bottomLine;

            public Builder showBottomLine(boolean show) {
                bottomLine = show;
                return this;
            }

            public NavViewConfig build() {
                return new NavViewConfig(bottomLine);
            }
        }
    }

    /**
     * The dialog showing over the top page, or null.
     */
    public static androidx.fragment.app.DialogFragment getCurrentDialog() {
        AppCompatActivity top = getTopActivity();
        if (top == null) {
            return null;
        }
        for (androidx.fragment.app.Fragment fragment : top.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return (androidx.fragment.app.DialogFragment) fragment;
                }
            }
        }
        return null;
    }

    /**
     * Finishes every open page of the app.
     */
    public static void finishAllActivities() {
        AppCompatActivity[] pages;
        synchronized (PAGES) {
            pages = PAGES.toArray(new AppCompatActivity[0]);
        }
        for (AppCompatActivity page : pages) {
            page.finish();
        }
    }
}
