/*
 * The driver's counterpart of the passenger reply, with the same shape, but its tools carry
 * colours and a clickable sub-title; the call shortcuts reuse the passenger's ShieldInfo.
 */
package com.dalterio.sdk.safetyguard.net.driver.respone;

import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.driver.bean.DrvToolsBean;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ShieldInfo;

import java.util.List;

/**
 * The driver's dashboard (driver/dGuard/index): its tools and its call shortcuts.
 */
public class DrvDashboardResponse extends BaseDashBoardResponse {

    public List<DrvToolsBean> tools;

    public List<ShieldInfo> shieldInfos;
}
