/*
 * Lists test actions, one per row: open the hot-patch debug screen, show a message in a toast,
 * open an H5 page from either of two rows, open the push check screen, and raise a test exception.
 * onCreate inflates the layout and wires every row in bindClickListeners. The H5 rows use the URL
 * that AboutActivity passes in the intent extra.
 */
package com.peltelin.driver.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.business.api.OrderSubmitter;
import com.didichuxing.security.safecollector.SafeCollector;
import com.peltelin.driver.R;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.util.ToastUtil;
import com.peltelin.driver.util.CancelAlarmHelper;

/**
 * 功能测试入口h5
 */
public class EntranceActivity extends RawActivity {

    /**
     * Intent extra key for the H5 page URL. AboutActivity fills it from the entrance toggle's
     * config.
     */
    public static final String EXTRA_H5_ENTRANCE_URL = "h5_entrance_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        bindClickListeners();
    }

    private void bindClickListeners() {
        titleBar.setTitleHasBack(getString(R.string.entrance_activity_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.entrance_hotpatch_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an implicit intent matched by action string and limited to this app's
                // own package. If no component in the package declares the action, startActivity
                // throws ActivityNotFoundException.
                Intent intent = new Intent("com.didi.sdk.onehotpatch.debug");
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        });
        findViewById(R.id.entrance_channelid_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChannelId();
            }
        });
        findViewById(R.id.entrance_h5entrance_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openH5Entrance(true);
            }
        });
        findViewById(R.id.entrance_h5entrance_notitlebar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openH5Entrance(false);
            }
        });
        findViewById(R.id.entrance_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The push check action string is built by prefixing the package id, and the
                // intent is limited to that same package.
                intent.setAction(
                        SafeCollector.getPackageId(EntranceActivity.this) + ".com.didi.sdk.push.ui.check");
                intent.setPackage(SafeCollector.getPackageId(EntranceActivity.this));
                startActivity(intent);
            }
        });

        findViewById(R.id.entrance_mock_exception_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws on every tap. The exception is not caught here, so it propagates out of
                // the click handler.
                throw new NullPointerException("mock exception");
            }
        });
    }

    /**
     * The toast shows the text returned by CancelAlarmHelper.getMessage.
     */
    private void showChannelId() {
        ToastUtil.show(CancelAlarmHelper.getMessage());
    }

    private void openH5Entrance(boolean needTitle) {
        // A null or empty extra falls back to a fixed test page. This happens, for example, when
        // the entrance config has no URL key.
        String url = getIntent().getStringExtra(EXTRA_H5_ENTRANCE_URL);
        if (TextUtils.isEmpty(url)) {
            url = "http://h5test.intra.example/driver-recruitment-state/index.html";
        }
        OrderSubmitter.getInstance()
                .openWebPage(this, url, "H5入口");

    }
}
