/*
 * Declares the broadcast-order filtering service that callers reach through a registry: whether
 * filtering is on, the current filter order (directly or as LiveData), filter checks on an
 * Activity or an Intent, a BigInteger score for an order and subtype, the filter mode and the
 * filter configuration. The nested annotation lets a type declare its filtering policy.
 */
package com.didi.sdk.business.api.broadorder;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.didi.sdk.business.api.FilterSettings;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didichuxing.foundation.registry.annotation.Registered;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigInteger;

@Registered
public interface BroadOrderServiceProvider {


    //订单过滤模式
    enum OrderFilteringPolicy {
        //丢弃订单
        DISCARD
    }

    boolean isFilteringEnabled();


    BroadOrderBase getFilterOrder();

    LiveData<BroadOrderBase> getFilterOrderLiveData();


    boolean filterActivity(Activity activity);


    boolean filterIntent(FragmentActivity activity, Intent intent);


    /**
     * Returns a BigInteger, so callers compare scores with compareTo rather than ==.
     */
    BigInteger calculateScore(BroadOrderBase order, int subtype);


    void setFilterMode(int mode);


    FilterSettings.FilterConfig getFilterConfig();


    /**
     * RUNTIME retention on types means the policy can be read by reflection from an annotated
     * class; DISCARD is the only policy the enum offers.
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    @interface OrderFiltering {

        OrderFilteringPolicy mode();

    }
}
