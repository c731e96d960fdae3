/*
 * Builds a 16-byte request id and returns it as 32 lowercase hex characters. Bytes 0–3 hold the
 * address, bytes 4–7 the Unix time in seconds, bytes 8–11 the process id and bytes 12–15 a
 * counter, each written big-endian.
 */
package com.didiglobal.rabbit.util;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {
    /**
     * The counter starts at a random value and is shared by all threads. Once it passes
     * Integer.MAX_VALUE it wraps to negative values.
     */
    private static final AtomicInteger counter = new AtomicInteger(new SecureRandom().nextInt());

    public static String generate(InetAddress inetAddress) {

        byte[] idBytes = new byte[16];
        byte[] addressBytes;
        if (inetAddress != null) {
            addressBytes = inetAddress.getAddress();
        } else {
            // With no address, four random bytes fill the address slot instead.
            addressBytes = new byte[4];
            new SecureRandom().nextBytes(addressBytes);
        }
        System.arraycopy(addressBytes, 0, idBytes, 0, addressBytes.length);

        int i = (int) (System.currentTimeMillis() / 1000L);
        idBytes[4] = ((byte) (i >> 24 & 0xFF));
        idBytes[5] = ((byte) (i >> 16 & 0xFF));
        idBytes[6] = ((byte) (i >> 8 & 0xFF));
        idBytes[7] = ((byte) (i & 0xFF));

        // For example, pid 1234 (0x000004d2) is stored as 00 00 04 d2.
        i = android.os.Process.myPid();
        idBytes[8] = ((byte) (i >> 24 & 0xFF));
        idBytes[9] = ((byte) (i >> 16 & 0xFF));
        idBytes[10] = ((byte) (i >> 8 & 0xFF));
        idBytes[11] = ((byte) (i & 0xFF));

        i = counter.getAndIncrement();
        idBytes[12] = ((byte) (i >> 24 & 0xFF));
        idBytes[13] = ((byte) (i >> 16 & 0xFF));
        idBytes[14] = ((byte) (i >> 8 & 0xFF));
        idBytes[15] = ((byte) (i & 0xFF));

        return toHex(idBytes);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension, so byte -1 prints as "ff" and not as a
            // negative number.
            stringBuilder.append(String.format("%02x", Integer.valueOf(b & 0xFF)));
        }
        return stringBuilder.toString();
    }
}
