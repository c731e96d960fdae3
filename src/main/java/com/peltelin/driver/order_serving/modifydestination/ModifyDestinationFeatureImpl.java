/*
 * Service-provider registration of ModifyDestinationFeature; isEnabled just reports
 * ModifyDestinationHelper's flag, which comes from ServingViewController.modifyDestinationEnabled.
 */
package com.peltelin.driver.order_serving.modifydestination;

import com.didi.sdk.business.api.ModifyDestinationFeature;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = ModifyDestinationFeature.class)
public class ModifyDestinationFeatureImpl implements ModifyDestinationFeature {

    @Override
    public boolean isEnabled() {
        return ModifyDestinationHelper.isEnabled();
    }
}
