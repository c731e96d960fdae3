/*
 * Stand-in for the one-key report SDK's report history page: the SDK's page is not part of this
 * app, so the stand-in says which report history was asked for in a toast.
 */
package com.didi.sdk.keyreport.history;

import android.widget.Toast;

public final class ReportHistoryLauncher {

    private ReportHistoryLauncher() {
    }

    public static void launch(ReportHistoryParameter parameter) {
        Toast.makeText(parameter.context, "Report history " + parameter.key, Toast.LENGTH_SHORT).show();
    }
}
