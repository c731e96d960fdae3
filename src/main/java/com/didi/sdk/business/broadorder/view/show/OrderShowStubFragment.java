/*
 * A placeholder screen that finishes its host activity as soon as it is created. It implements the
 * same click and countdown interfaces as the real order screen, but all its callbacks are empty.
 */
package com.didi.sdk.business.broadorder.view.show;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.business.broadorder.view.BroadOrderViewModel;

public class OrderShowStubFragment extends BaseBroadOrderFragment implements View.OnClickListener,
        BroadOrderViewModel.CountDownCallback {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // Empty
    }

    @Override
    public void onTick(long tick, String text) {
        // Empty
    }

    @Override
    public void onFinish() {
        // Empty
    }
}
