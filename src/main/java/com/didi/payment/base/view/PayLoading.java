/*
 * Shows and hides loading indicators over a content view through the Loading library. Each show
 * call quietly does nothing when the view or its context is null, and the Activity overloads first
 * find the view by id.
 */
package com.didi.payment.base.view;

import android.app.Activity;
import android.view.View;

import com.didi.global.loading.Loading;
import com.didi.global.loading.LoadingConfig;
import com.didi.global.loading.LoadingRenderType;

public class PayLoading {

    public static void showLoading(View contentView) {
        if (contentView != null) {
            if (contentView.getContext() != null) {
                Loading.make(contentView.getContext(), contentView).show();
            }
        }
    }

    /**
     * Uses the animation render type with the given background value.
     */
    public static void showLoading(View contentView, int background) {
        if (contentView != null) {
            if (contentView.getContext() != null) {
                Loading.make(contentView.getContext(), LoadingRenderType.ANIMATION, contentView, background).show();
            }
        }
    }

    /**
     * withMask is passed through with the animation render type.
     */
    public static void showLoading(View contentView, boolean withMask) {
        if (contentView != null) {
            if (contentView.getContext() != null) {
                Loading.make(contentView.getContext(), LoadingRenderType.ANIMATION, contentView, withMask).show();
            }
        }
    }

    /**
     * A null config also skips showing, so no default loading appears.
     */
    public static void showLoading(View contentView, LoadingConfig param) {
        if (contentView != null) {
            if (contentView.getContext() != null) {
                if (param != null) {
                    Loading.make(contentView.getContext(), contentView, param).show();
                }
            }
        }
    }

    /**
     * findViewById returns null for an id not in the layout, which the view overload then ignores.
     */
    public static void showLoading(Activity activity, int resId) {
        if (activity != null) {
            showLoading(activity.findViewById(resId));
        }
    }

    public static void showLoading(Activity activity, int resId, int background) {
        if (activity != null) {
            showLoading(activity.findViewById(resId), background);
        }
    }

    public static void showLoading(Activity activity, int resId, boolean withMask) {
        if (activity != null) {
            showLoading(activity.findViewById(resId), withMask);
        }
    }

    public static void showLoading(Activity activity, int resId, LoadingConfig param) {
        if (activity != null) {
            showLoading(activity.findViewById(resId), param);
        }
    }

    /**
     * Needs no view, unlike hideLoading.
     */
    public static void hideAllLoading() {
        Loading.hideAll();
    }

    /**
     * Unlike the show methods, this makes no null check before passing the view to Loading.
     */
    public static void hideLoading(View contentView) {
        Loading.hide(contentView);
    }
}
