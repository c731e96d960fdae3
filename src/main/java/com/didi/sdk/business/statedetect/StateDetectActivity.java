/*
 * Starts a check through StateDetectManager and listens for its local broadcasts. The begin
 * broadcast sets the checking text and starts a 500 ms stepping loop over the adapter; a result or
 * timeout broadcast stops the loop and shows the manager's current or error result. Retry builds a
 * fresh adapter and starts again, and onDestroy drops the receiver and any pending steps.
 */
package com.didi.sdk.business.statedetect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.statedetect.model.StateDetectResult;
import com.didi.sdk.business.view.BaseRawActivity;

/**
 * The self-check page: it asks the server to check the driver's state, steps through the
 * configured items while the check runs, then shows each item's result, the summary and, when
 * something is wrong, the way to call customer service.
 */
public class StateDetectActivity extends BaseRawActivity {

    private static final long STEP_MILLIS = 500L;

    /**
     * Bound to the main looper, so the stepping runs on the UI thread, where it may touch the
     * adapter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RecyclerView listView;

    private StateDetectAdapter adapter;

    private TextView summaryView;

    private View retryView;

    private View callView;

    /**
     * Marks the next item as being checked, up to the last one, while the check runs.
     */
    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every STEP_MILLIS while the value nextStep returns stays below the
            // item count, and stops once it reaches that count.
            if (adapter.nextStep() < adapter.getItemCount()) {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    /**
     * Registered with LocalBroadcastManager, so it hears only broadcasts sent within this app's
     * process.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StateDetectManager.beginAction.equals(action)) {
                onDetectBegin();
            } else if (StateDetectManager.resultAction.equals(action)) {
                showResult(StateDetectManager.getInstance().getCurrentResult());
            } else if (StateDetectManager.timeoutAction.equals(action)) {
                showResult(StateDetectManager.getInstance().getErrorResult());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rawConfig = new BaseRawActivity.RawConfig.Builder()
                .setTitleBarVisible(true)
                .setBackVisible(true)
                .build();
        setContentView(R.layout.activity_state_detect);
        // The title bar's back closes the page.
        titleBar.setTitleHasBack(getString(R.string.state_detect_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        summaryView = findViewById(R.id.state_detect_summary);
        listView = findViewById(R.id.state_detect_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        retryView = findViewById(R.id.state_detect_retry);
        callView = findViewById(R.id.state_detect_call);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetect();
            }
        });
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateDetectUtil.call400(StateDetectActivity.this);
            }
        });

        IntentFilter filter = new IntentFilter(StateDetectManager.beginAction);
        filter.addAction(StateDetectManager.resultAction);
        filter.addAction(StateDetectManager.timeoutAction);
        // The receiver is registered before startDetect, so the broadcasts the check sends are not
        // missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        startDetect();
    }

    private void startDetect() {
        // Drops steps left over from an earlier run before the adapter they advance is replaced.
        handler.removeCallbacks(stepRunnable);
        // A retry gets a new adapter, so no step state carries over from the last run.
        adapter = new StateDetectAdapter(this, StateDetectManager.getInstance().getConfigResult().mData.mSubItems);
        listView.setAdapter(adapter);
        StateDetectManager.getInstance().start();
    }

    private void onDetectBegin() {
        summaryView.setText(R.string.state_detect_checking);
        retryView.setVisibility(View.GONE);
        callView.setVisibility(View.GONE);
        // Posted rather than run directly, so the first step happens after this broadcast has been
        // handled.
        handler.post(stepRunnable);
    }

    /**
     * Every item is marked checked with its result, its details shown.
     */
    private void showResult(StateDetectResult result) {
        // Stops the stepping first, so it cannot advance the adapter after the results are in.
        handler.removeCallbacks(stepRunnable);
        // The result's own items replace the configured ones before the steps are run to the end.
        adapter.setItems(result.mData.mSubItems);
        while (adapter.nextStep() <= adapter.getItemCount()) {
            // steps to the end
        }
        adapter.expandDetails();
        adapter.notifyDataSetChanged();
        summaryView.setText(result.mData.mSummary);
        retryView.setVisibility(View.VISIBLE);
        // Status 0 hides the call button; any other status offers it.
        callView.setVisibility(result.mData.mStatus == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending steps and the receiver here keeps neither running against a
        // destroyed activity.
        handler.removeCallbacks(stepRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * A null context falls back to the shared provider context.
     */
    public static void start(Context context) {
        if (context == null) {
            context = ContextProviderService.getInstance().getContext();
        }
        Intent intent = new Intent(context, StateDetectActivity.class);
        // Starting an activity from a non-activity context, such as the provider context, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
