/*
 * Static bridge that returns the order LiveData held by the given BroadOrderCache and adds no
 * logic of its own.
 */
package com.didi.sdk.business.broadorder.model;

import androidx.lifecycle.LiveData;

import com.didi.sdk.business.broadorder.BroadOrderCache;

public class BroadOrderLiveData {

    public static LiveData<BroadOrder> getBroadOrder(BroadOrderCache repository) {
        return repository.getOrderLiveData();
    }
}
