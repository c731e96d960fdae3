package com.didi.sdk.business.view.toast;

import com.didi.sdk.business.api.AbstractApplicationLifecycleListener;

/**
 * The toasts' start-up step. One of the start-up parts the registry
 * table lists; no file says what it does at start, so it keeps the base's start, which does nothing.
 */
public class ToastInitCallbacks extends AbstractApplicationLifecycleListener {
}
