/*
 * Supplies HttpDnsManager's on/off switch, query URL, user ID and host lists.
 */
package com.didiglobal.carrot.httpdns;

import java.util.List;

public interface HttpDnsOptions {
    boolean isEnabled();//httpdns总开关

    String getUrl(); //httpdns请求URL

    String getUid(); //用户ID

    List<String> getHosts();  //配置需要启用httpdns的host

    List<String> getIpv6Hosts();
}
