/*
 * Every page built on this base registers itself in a static stack from onCreate to onDestroy, so
 * static helpers can find the top page, find the dialog showing over it, or finish all pages. On
 * resume a page checks the page rules and, when it is not allowed, asks the serving controller to
 * redirect. setContentView wraps the layout in a vertical frame under a new TitleBar when any of
 * the three frame configs asks for one; otherwise it looks for a title bar inside the layout
 * itself. Frame settings must be set before setContentView, and status bar settings before
 * onPostCreate.
 */
package com.didi.sdk.business.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

    /**
     * Pages in creation order, newest last. Every read and write synchronizes on the deque itself,
     * since ArrayDeque has no locking of its own.
     */
    private static final Deque<AppCompatActivity> PAGES = new ArrayDeque<>();

    /**
     * Whether the page, on coming to the front, sends the driver on when it is not allowed then.
     * A page that routes by itself clears it.
     */
    protected boolean needRedirect = true;

    /**
     * The newest page still registered, or null when the stack is empty. A page counts until its
     * onDestroy runs, so this can be a page that is already finishing.
     */
    public static AppCompatActivity getTopActivity() {
        synchronized (PAGES) {
            return PAGES.peekLast();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (PAGES) {
            // Added after super.onCreate returns, so a subclass that calls super first is already
            // on the stack for the rest of its own onCreate.
            PAGES.addLast(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another page, so a rule that changes while
        // the page is hidden takes effect when it comes back. A page that routes itself must clear
        // needRedirect before onResume.
        if (needRedirect && !PageRules.getInstance().isAllowed(this)) {
            OrderServingService.getInstance().getController().redirect(null);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (PAGES) {
            // Unregistered before the framework teardown in super.onDestroy, so the static helpers
            // stop seeing the page from this point on.
            PAGES.remove(this);
        }
        super.onDestroy();
    }

    /**
     * How the page is framed; set before setContentView. A page asking for the title bar gets
     * one above its layout, in {@link #titleBar}.
     */
    protected RawConfig rawConfig;
    /**
     * Read together with rawConfig and config: any of the three that asks for a visible title bar
     * makes the page get one.
     */
    protected RawConfig titleBarConfig;
    protected NavViewConfig navViewConfig;
    /**
     * Set by setContentView. It holds the created bar, a TitleBar found in the layout under the
     * title_bar id, or null.
     */
    protected TitleBar titleBar;

    /**
     * Whether the page draws under the status bar; set in onCreate before the content view.
     */
    protected boolean immersive = true;

    @Override
    public void setContentView(int layoutResID) {
        if (wantsTitleBar()) {
            // Inflated without a parent and passed to setContentView(View) to be wrapped, so the
            // root's own layout params are replaced by the weighted params given there.
            setContentView(getLayoutInflater().inflate(layoutResID, null));
        } else {
            super.setContentView(layoutResID);
            // Without the frame, a layout that holds its own TitleBar under this id still exposes
            // it through titleBar. Any other view type under that id leaves titleBar null.
            View bar = findViewById(com.peltelin.driver.R.id.title_bar);
            titleBar = bar instanceof TitleBar ? (TitleBar) bar : null;
        }
    }

    /**
     * Immutable result of a Builder: whether the frame adds a title bar, and whether that bar
     * keeps its back button.
     */
    public static final class RawConfig {

        final boolean titleBarVisible;

        final boolean backVisible;

        RawConfig(boolean titleBarVisible, boolean backVisible) {
            this.titleBarVisible = titleBarVisible;
            this.backVisible = backVisible;
        }

        public static class Builder {

            /**
             * Off by default, so an untouched builder frames no title bar. backVisible, by
             * contrast, defaults to true.
             */
            private boolean titleBarVisible;

            private boolean backVisible = true;

            public Builder setTitleBarVisible(boolean visible) {
                titleBarVisible = visible;
                return this;
            }

            public Builder setBackVisible(boolean visible) {
                backVisible = visible;
                return this;
            }

            public Builder setStatusBarVisible(boolean visible) {
                return this;
            }

            public Builder setBackButtonVisible(boolean visible) {
                return setBackVisible(visible);
            }

            public Builder setCloseButtonVisible(boolean visible) {
                return this;
            }

            public RawConfig build() {
                return new RawConfig(titleBarVisible, backVisible);
            }

            /**
             * The app's pages keep the status bar, so a page is never drawn full screen.
             */
            public Builder setFullScreen(boolean fullScreen) {
                return this;
            }
        }
    }

    /**
     * The pages that name their frame a Config build the same {@link RawConfig}.
     */
    public static final class Config {

        /**
         * Cannot be instantiated; the class only scopes its Builder.
         */
        private Config() {
        }

        /**
         * Adds nothing to RawConfig.Builder, so its setters return the parent type and build gives
         * a plain RawConfig.
         */
        public static final class Builder extends RawConfig.Builder {
        }
    }

    public static final class NavViewConfig {

        final boolean bottomLine;

        NavViewConfig(boolean bottomLine) {
            this.bottomLine = bottomLine;
        }

        /**
         * bottomLine stays false unless showBottomLine(true) is called before build.
         */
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
        // Scans only the top page's own fragment manager, not any child managers, in the order
        // getFragments returns. The first DialogFragment whose dialog exists and is showing wins,
        // so a dialog fragment that is added but already dismissed is skipped.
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
            // Copied under the lock and finished outside it. finish does not destroy a page at
            // once, so each page removes itself in a later onDestroy, and the loop never iterates
            // the live deque while that happens.
            pages = PAGES.toArray(new AppCompatActivity[0]);
        }
        for (AppCompatActivity page : pages) {
            page.finish();
        }
    }

    /**
     * The frame a page built from a page config asks for (the trip-end page).
     */
    protected RawConfig config;

    /**
     * Whether the status bar keeps its own colour; a page that draws its content under the status
     * bar clears it in onCreate.
     */
    protected boolean isStatusBarBackgroundColor = true;

    /**
     * How the page's status bar looks (dark icons on a light page); applied once the page is created.
     */
    protected StatusBarCompat statusBarCompat;

    private boolean wantsTitleBar() {
        // True when any of the three configs asks for the bar. For example, rawConfig null,
        // titleBarConfig with the bar off and config with the bar on gives true.
        return (rawConfig != null && rawConfig.titleBarVisible) || (titleBarConfig != null && titleBarConfig.titleBarVisible)
                || (config != null && config.titleBarVisible);
    }

    @Override
    public void setContentView(View view) {
        if (wantsTitleBar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            titleBar = new TitleBar(this);
            // Any config that shows the bar but hides back hides the back button, and no config
            // shows it again. So rawConfig (bar on, back on) with config (bar on, back off) ends
            // without a back button. A config whose bar is off is skipped even if it hides back.
            for (RawConfig frame : new RawConfig[]{rawConfig, titleBarConfig, config}) {
                if (frame != null && frame.titleBarVisible && !frame.backVisible) {
                    // The TitleBar's own layout must contain a view with this id for the back
                    // button to be hidden.
                    titleBar.findViewById(com.peltelin.driver.R.id.title_bar_back).setVisibility(View.GONE);
                }
            }
            root.addView(titleBar);
            // Height 0 with weight 1 gives the page's view all the height left below the title
            // bar.
            root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            super.setContentView(root);
        } else {
            super.setContentView(view);
            View bar = findViewById(com.peltelin.driver.R.id.title_bar);
            titleBar = bar instanceof TitleBar ? (TitleBar) bar : null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onStart, so statusBarCompat and
        // isStatusBarBackgroundColor set anywhere in a subclass's onCreate still apply. A null
        // statusBarCompat leaves the window as the theme set it.
        if (statusBarCompat != null) {
            statusBarCompat.apply(getWindow(), isStatusBarBackgroundColor);
        }
    }

    /**
     * Whether the base frames the page; a page that sets up its own window (under the status bar)
     * clears it. The base applies no window set-up of its own, so clearing it changes nothing here.
     */
    protected boolean defaultSetupEnabled = true;

    /**
     * The status bar's look: light mode gives dark icons and text for a light page.
     */
    public static final class StatusBarCompat {

        /**
         * The shared default has light mode off, so applying it clears the light-status-bar flag.
         */
        private static final StatusBarCompat DEFAULT = new StatusBarCompat(false);

        final boolean lightMode;

        StatusBarCompat(boolean lightMode) {
            this.lightMode = lightMode;
        }

        public static StatusBarCompat getDefault() {
            return DEFAULT;
        }

        /**
         * Rewrites only the light-status-bar flag and keeps the other visibility flags. When
         * coloured is false it also lays content out under the status bar and makes the bar
         * transparent. For example, lightMode true with coloured false sets LIGHT_STATUS_BAR,
         * LAYOUT_STABLE and LAYOUT_FULLSCREEN. Calling again with coloured true does not undo
         * those layout flags or the colour.
         */
        void apply(Window window, boolean coloured) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (!coloured) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            decor.setSystemUiVisibility(flags);
        }

        public static final class Builder {

            private boolean lightMode;

            /**
             * Starts from an existing instance's mode, so getDefault() gives a non-light base to
             * adjust.
             */
            public Builder(StatusBarCompat base) {
                lightMode = base.lightMode;
            }

            public Builder setLightMode(boolean lightMode) {
                this.lightMode = lightMode;
                return this;
            }

            public StatusBarCompat build() {
                return new StatusBarCompat(lightMode);
            }
        }
    }

    /**
     * The frame of a page that keeps its config in {@link #config}: the same {@link RawConfig}.
     */
    public static final class PageConfig {

        private PageConfig() {
        }

        /**
         * Each override returns PageConfig.Builder so chained calls keep this type. Each one
         * delegates to RawConfig.Builder, so build still gives a RawConfig.
         */
        public static final class Builder extends RawConfig.Builder {

            @Override
            public Builder setTitleBarVisible(boolean visible) {
                super.setTitleBarVisible(visible);
                return this;
            }

            @Override
            public Builder setBackVisible(boolean visible) {
                super.setBackVisible(visible);
                return this;
            }

            @Override
            public Builder setFullScreen(boolean fullScreen) {
                super.setFullScreen(fullScreen);
                return this;
            }
        }
    }
}
