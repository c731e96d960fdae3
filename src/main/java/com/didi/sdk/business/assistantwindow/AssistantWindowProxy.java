/*
 * Exposes the assistant window as an AssistantWindowService provider; each method forwards to the
 * AssistantWindowManager singleton, which the first call builds. Several service names differ in
 * meaning from the manager methods they reach.
 */
package com.didi.sdk.business.assistantwindow;

import com.didi.sdk.business.api.AssistantWindowService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = AssistantWindowService.class)
public class AssistantWindowProxy implements AssistantWindowService {

    @Override
    public boolean isSupported() {
        return AssistantWindowManager.getInstance().isInitialized();
    }

    @Override
    public boolean isSwitchOn() {
        return AssistantWindowManager.getInstance().shouldShowWindow();
    }

    @Override
    public void openWindow(AssistantWindowService.Callback callback) {
        AssistantWindowManager.getInstance().showWindow(callback);
    }

    @Override
    public void closeWindow() {
        AssistantWindowManager.getInstance().hideWindow();
    }

    @Override
    public boolean hasOverlayPermission() {
        return AssistantWindowManager.getInstance().canShowWindow();
    }

    @Override
    public void tryShowFirstTime() {
        AssistantWindowManager.getInstance().tryShowFirstTime();
    }

    @Override
    public void requestPermission(AssistantWindowService.Callback callback) {
        // Reaches the adapter's requestPermission through registerListener; no listener is stored.
        AssistantWindowManager.getInstance().registerListener(callback);
    }

    @Override
    public boolean isWindowShowing() {
        return AssistantWindowManager.getInstance().isWindowEnabled();
    }

    @Override
    public void init() {
        // Adds the login listener; the getInstance call also builds the manager if needed, which
        // starts foreground listening when the saved switch is on.
        AssistantWindowManager.getInstance().startListening();
    }

    @Override
    public void bringAppToFront() {
        AssistantWindowManager.getInstance().bringToFront();
    }
}
