/*
 * Records the proxy, protocol, addresses and ports of a connection route, either from a proxy,
 * protocol and remote address alone or from an OkHttp Connection and its socket.
 */
package com.didiglobal.rabbit.stat.connection;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;

import okhttp3.Protocol;
import okhttp3.Connection;

public class RouteInfo {
    public final Proxy proxy;
    public final Protocol protocol;
    public final boolean reused;
    public final int localPort;
    public final int remotePort;
    public final InetAddress localAddress;
    public final InetAddress remoteAddress;

    /**
     * Without a socket, both ports are -1, localAddress is null and reused is false.
     */
    public RouteInfo(Proxy proxy, Protocol protocol, InetAddress address) {
        this.proxy = proxy;
        this.protocol = protocol;
        this.reused = false;
        this.localPort = -1;
        this.remotePort = -1;
        this.localAddress = null;
        this.remoteAddress = address;
    }

    /**
     * reused comes from the caller; all other values are read from the connection's socket and
     * route.
     */
    public RouteInfo(Connection connection, boolean reused) {
        Socket socket = connection.socket();
        this.localPort = socket.getLocalPort();
        this.remotePort = socket.getPort();
        this.proxy = connection.route().proxy();
        this.protocol = connection.protocol();
        this.remoteAddress = socket.getInetAddress();
        this.localAddress = socket.getLocalAddress();
        this.reused = reused;
    }
}
