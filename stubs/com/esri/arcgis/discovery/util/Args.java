// Stand-in for the server's shared utility library: argument checks.
package com.esri.arcgis.discovery.util;

/** Null checks for method arguments. */
public class Args {

    private Args() {
    }

    /** Throws IllegalArgumentException when any of the values is null. */
    public static void checkForNull(Object... values) {
        if (values == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                throw new IllegalArgumentException("Argument " + i + " is null");
            }
        }
    }

    /** Throws IllegalArgumentException naming the argument when its value is null. */
    public static void checkForNull(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Argument " + name + " is null");
        }
    }
}
