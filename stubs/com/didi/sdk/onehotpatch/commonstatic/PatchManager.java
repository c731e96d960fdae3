/*
 * Stand-in for the OneHotPatch SDK's patch manager, which is not rebuilt here: no patch server
 * delivers patches to this app, so there is never a new patch waiting and the process goes on.
 */
package com.didi.sdk.onehotpatch.commonstatic;

import android.content.Context;

public final class PatchManager {

    private PatchManager() {
    }

    public static void checkHasNewPatchAndKillProcess(Context context) {
    }
}
