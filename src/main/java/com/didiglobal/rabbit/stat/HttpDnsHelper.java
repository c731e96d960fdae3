/*
 * Fills the call's DnsStat. The host is always set. For direct connections it also sets the
 * address and the HTTP DNS flag, found by asking the system resolver again and checking whether
 * the connected address is among its answers.
 */
package com.didiglobal.rabbit.stat;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Connection;

/**
 * Tells whether a call's connection goes to an address that came from HTTP DNS: a direct
 * connection to an address that the system's DNS does not give for the host.
 */
public final class HttpDnsHelper {

    private HttpDnsHelper() {
    }

    public static void record(Call call, Connection connection, String host) {
        RequestStat.DnsStat dnsStat = RequestStat.of(call).getDnsStat();
        dnsStat.host = host;
        // Behind a proxy the socket address is the proxy's, so no comparison is made and the call
        // counts as not HTTP DNS.
        if (connection == null || connection.route().proxy().type() != Proxy.Type.DIRECT) {
            dnsStat.httpDns = false;
            return;
        }
        InetAddress address = connection.route().socketAddress().getAddress();
        dnsStat.address = address;
        boolean fromSystem;
        try {
            // Blocks on a system DNS lookup. A host the system cannot resolve counts as HTTP DNS.
            fromSystem = Arrays.asList(InetAddress.getAllByName(host)).contains(address);
        } catch (UnknownHostException e) {
            fromSystem = false;
        }
        dnsStat.httpDns = !fromSystem;
    }
}
