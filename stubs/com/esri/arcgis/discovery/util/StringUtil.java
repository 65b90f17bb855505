// Stand-in for the server's shared utility library: string helpers.
package com.esri.arcgis.discovery.util;

/** String helpers. */
public class StringUtil {

    private StringUtil() {
    }

    /** Whether the string is null or has no characters. */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
