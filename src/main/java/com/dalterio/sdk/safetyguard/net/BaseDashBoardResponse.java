package com.dalterio.sdk.safetyguard.net;

/**
 * A dashboard's configuration as the safety server sends it (driver or passenger).
 */
public class BaseDashBoardResponse {
}
