package com.didi.sdk.foundation.tools;

import com.didi.sdk.business.api.ContextProviderService;

/**
 * The app's resources read without a page at hand.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static String getString(int resId) {
        return ContextProviderService.getInstance().getContext().getString(resId);
    }

    public static int getPixelSize(int dimenRes) {
        return ContextProviderService.getInstance().getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static float dimenToPx(int dimenRes) {
        return ContextProviderService.getInstance().getContext().getResources().getDimension(dimenRes);
    }
}
