package com.didi.sdk.business.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.serving.OrderServingService;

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
}
