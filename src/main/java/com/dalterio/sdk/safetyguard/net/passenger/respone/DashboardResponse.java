/*
 * The passenger's reply to the dashboard request; both lists stay null when the server leaves them
 * out, so readers must check them before iterating.
 */
package com.dalterio.sdk.safetyguard.net.passenger.respone;

import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ShieldInfo;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ToolsBean;

import java.util.List;

/**
 * The passenger's dashboard (passenger/pGuard/dashboardConfig): its tools and its call shortcuts.
 */
public class DashboardResponse extends BaseDashBoardResponse {

    public List<ToolsBean> tools;

    public List<ShieldInfo> shieldInfos;
}
