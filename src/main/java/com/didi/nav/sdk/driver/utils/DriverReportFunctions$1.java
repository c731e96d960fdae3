/*
 * Receiver for two one-key-report broadcasts that share state through ReportState. A click
 * broadcast saves the report type and map coordinates from the attached ReportItem. A later notify
 * broadcast carrying a successful result reports a traffic event with that saved type, the
 * server's report id and a location: the current location when known, otherwise the saved
 * coordinates.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.map.common.TrafficEventManager;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NaviLocationHelper;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;

final class DriverReportFunctions$1 extends BroadcastReceiver {
    DriverReportFunctions$1() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action2 = intent.getAction();
            // 65535 marks "no match", so any other action falls to default and is ignored; the
            // hash comparison narrows the candidates and equals confirms the exact string.
            char c2 = 65535;
            int hashCode = action2.hashCode();
            if (hashCode != -450163270) {
                if (hashCode == 1968618815 && action2.equals("one_key_report_click_action")) {
                    c2 = 0;
                }
            } else if (action2.equals("one_key_report_notify_action")) {
                c2 = 1;
            }
            switch (c2) {
                case 0:
                    ReportItem serializableExtra = (ReportItem) intent.getSerializableExtra("one_key_report_item_data");
                    if (serializableExtra != null) {
                        if (serializableExtra.showInfo != null) {
                            // Each field is overwritten only when its part of the item is present,
                            // so an item without showInfo keeps the previously stored report type.
                            ReportState.reportType = serializableExtra.showInfo.report_type;
                        }
                        if (serializableExtra.mapParameter != null) {
                            ReportState.latitude = serializableExtra.mapParameter.latitude;
                            ReportState.longitude = serializableExtra.mapParameter.longitude;
                            return;
                        }
                        return;
                    }
                    return;
                case 1:
                    ReportResult reportResult = (ReportResult) intent.getSerializableExtra("one_key_report_notify_result");
                    // Only errno 0 counts as success; a missing result or any other errno reports
                    // nothing.
                    if (reportResult != null && reportResult.errno == 0) {
                        LatLng latLng = NaviLocationHelper.getCurrentLatLng();
                        if (latLng != null) {
                            TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(ReportState.reportType), reportResult.report_id, latLng);
                            return;
                        } else {
                            // With no current location, the coordinates from the most recent click
                            // broadcast are used instead, so the click must arrive first for them
                            // to match this report.
                            TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(ReportState.reportType), reportResult.report_id, new LatLng(Double.valueOf(ReportState.latitude).doubleValue(), Double.valueOf(ReportState.longitude).doubleValue()));
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
