/*
 * Captures a TLS handshake's protocol version, cipher suite name, certificates and principals from
 * an OkHttp Handshake, and totals the encoded size of the peer certificates.
 */
package com.didiglobal.rabbit.stat.connection;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.List;

import okhttp3.TlsVersion;
import okhttp3.Handshake;

public class HandshakeInfo {
    public final TlsVersion tlsVersion;
    public final String cipherSuite;
    public final List<Certificate> peerCertificates;
    public final List<Certificate> localCertificates;
    public final Principal peerPrincipal;
    Principal localPrincipal;
    public final long certificateLength;

    public HandshakeInfo(Handshake handshake) {
        tlsVersion = handshake.tlsVersion();
        cipherSuite = handshake.cipherSuite().javaName();
        peerCertificates = handshake.peerCertificates();
        localCertificates = handshake.localCertificates();
        peerPrincipal = handshake.peerPrincipal();
        localPrincipal = handshake.localPrincipal();
        // Sums getEncoded lengths across peer certificates; null certificates and those that fail
        // to encode add zero, e.g. certificates of 1200 and 900 bytes give 2100.
        long size = 0;
        if (!peerCertificates.isEmpty()) {
            for (Certificate cert : peerCertificates) {
                if (cert != null) {
                    try {
                        byte[] certBytes = cert.getEncoded();
                        size += (certBytes != null ? certBytes.length : 0);
                    } catch (CertificateEncodingException ignore) {

                    }
                }
            }
        }
        // Zero when the peer sent no certificates.
        certificateLength = size;
    }
}
