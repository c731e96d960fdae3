/*
 * Read-only status and business id of the order in service.
 */
package com.didi.sdk.business.api.serving.state;

/**
 * The order in service as the order filters see it: its status and its business.
 */
public interface ServingInfo {

    int getStatus();

    int getBusinessId();
}
