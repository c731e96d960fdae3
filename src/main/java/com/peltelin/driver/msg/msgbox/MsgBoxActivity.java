/*
 * Hosts the message box: it sets a visible title bar before the base activity is created, inflates
 * its layout, registers with the event tracker, and slides in from the right and out to the right.
 * The static starters accept a null context or a non-activity context.
 */
package com.peltelin.driver.msg.msgbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.business.view.titlebar.TitleBar;
import com.peltelin.driver.R;

/**
 * 消息盒子
 */

public class MsgBoxActivity extends BaseRawActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The config is assigned before super.onCreate so that it is already in place while the
        // base class runs its own creation.
        titleBarConfig = new Config.Builder().setTitleBarVisible(true).build();//有 || 无 TitleBar
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_hold);//动画
        setContentView(R.layout.activity_msgbox);
        EventTracker.getInstance().register(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish() so it replaces the default closing
        // transition.
        overridePendingTransition(R.anim.slide_hold, R.anim.anim_slide_out_to_right);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public static void startFromCurrent() {
        // If there is no top activity, start falls back to the context provider's context.
        start(BaseRawActivity.getTopActivity());
    }

    public static void start(Context context) {
        if (context == null) {
            context = ContextProviderService.getInstance().getContext();
        }
        Intent intent = new Intent(context, MsgBoxActivity.class);
        // 如果启动context本身不是Activity，则需要加上NEW_TASK标签，否则会抛异常
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
