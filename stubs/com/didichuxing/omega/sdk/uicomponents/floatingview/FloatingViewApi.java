/*
 * Stand-in for the Omega (analytics) SDK's floating feedback view. The app never shows it (no
 * init is called), so uninit has no view to take off the screen.
 */
package com.didichuxing.omega.sdk.uicomponents.floatingview;

public final class FloatingViewApi {

    private FloatingViewApi() {
    }

    public static void uninit() {
    }
}
