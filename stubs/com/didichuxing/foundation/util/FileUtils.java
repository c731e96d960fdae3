/*
 * Stand-in for the vendor foundation's FileUtils: the suffix of a file name or URL.
 */
package com.didichuxing.foundation.util;

public final class FileUtils {

    private FileUtils() {
    }

    /** The text after the last '.' of the path's last segment, query and fragment left out; "" if none. */
    public static String getFileSuffix(String path) {
        String name = path.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
