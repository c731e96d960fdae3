/*
 * Does the same job as LauncherFragment for activities without androidx support, built on the
 * platform android.app.Fragment. It keeps a map from request code to callback and dispatches each
 * result once, through the same random-code scheme.
 */
package com.kf.universal.base.router;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public class RouterFragment extends Fragment {

    private SparseArray<ActivityLauncher.ResultCallback> pendingCallbacks = new SparseArray<>();

    private Random random = new Random();

    public static RouterFragment newInstance() {
        return new RouterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance lets the callback map survive an activity rotation while a result is
        // pending.
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, ActivityLauncher.ResultCallback callback) {
        int requestCode = nextRequestCode();
        pendingCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    private int nextRequestCode() {
        int offset = 0;
        int requestCode;
        do {
            // Draws from 0 to 65534 and redraws while the code is in use.
            requestCode = random.nextInt(0xFFFF);
            offset++;
            // 请求码已被占用时重新生成，最多循环10次
        } while (pendingCallbacks.indexOfKey(requestCode) >= 0 && offset < 10);
        return requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.ResultCallback callback = pendingCallbacks.get(requestCode);
        // Removing the entry first means a repeated or foreign request code never triggers a
        // callback twice.
        pendingCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}
