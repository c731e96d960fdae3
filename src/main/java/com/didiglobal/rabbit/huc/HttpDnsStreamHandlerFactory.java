/*
 * Gives java.net a handler for each http or https lookup, and that handler's connections are
 * UrlConnectionHook instances.
 */
package com.didiglobal.rabbit.huc;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Hands java.net's http and https URLs to rabbit: their connections run on rabbit's client (and
 * so its DNS and interceptors). Other protocols keep the platform's handlers.
 */
public final class HttpDnsStreamHandlerFactory implements URLStreamHandlerFactory {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // Returning null lets java.net fall back to its built-in handler for that protocol, such
        // as file or jar.
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new UrlConnectionHook(url);
            }
        };
    }
}
