/*
 * Exposes static entry points for setting up with a Context, adding an event and sending a list of
 * parameter maps. All three bodies are empty, so calls have no effect.
 */
package com.didichuxing.omega.sdk.corelink.check;

import android.content.Context;

import com.didichuxing.omega.sdk.common.record.Event;

import java.util.List;
import java.util.Map;

public class SecurityCheckUtil {

    public static void init(Context context) {
    }

    public static void addEvent(Event event) {
    }

    public static void sendMessageBigMonitorToDc(List<Map<String, Object>> gblParams) {
    }

}
