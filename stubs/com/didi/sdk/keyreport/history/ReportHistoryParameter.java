/*
 * Stand-in for the one-key report SDK's history-page parameters: the context to open it from and
 * the report key it lists.
 */
package com.didi.sdk.keyreport.history;

import android.content.Context;

public class ReportHistoryParameter {

    final Context context;
    final String key;

    public ReportHistoryParameter(Context context, String key) {
        this.context = context;
        this.key = key;
    }
}
