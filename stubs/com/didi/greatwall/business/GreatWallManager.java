/*
 * Stand-in for the GreatWall identity-check SDK's manager, which is not rebuilt here: none of
 * its check flows runs, so its set-up has nothing to prepare.
 */
package com.didi.greatwall.business;

import android.content.Context;

public final class GreatWallManager {

    private static final GreatWallManager INSTANCE = new GreatWallManager();

    private GreatWallManager() {
    }

    public static GreatWallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
