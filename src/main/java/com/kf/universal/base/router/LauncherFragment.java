/*
 * Headless androidx fragment that maps each request code it issues to a callback. When the result
 * comes back it looks up that callback, removes it and runs it once.
 */
package com.kf.universal.base.router;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.Random;

public class LauncherFragment extends Fragment {
    private SparseArray<ActivityLauncher.ResultCallback> pendingCallbacks = new SparseArray<>();

    private Random random = new Random();

    public static LauncherFragment newInstance() {
        return new LauncherFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pendingCallbacks alive across configuration changes while
        // the launched activity is open.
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
            // The bound keeps codes in the range 0 to 65534, which fits the 16 bits androidx
            // allows for request codes.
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
        // The entry is removed before the callback runs, so each code fires at most once. Codes
        // this fragment never issued find no callback and are ignored.
        pendingCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}
