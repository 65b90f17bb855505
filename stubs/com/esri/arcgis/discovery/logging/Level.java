// Stand-in for the server's shared logging library: the log levels.
package com.esri.arcgis.discovery.logging;

/** A log level, each mapped to a java.util.logging level. */
public enum Level {
    SEVERE(java.util.logging.Level.SEVERE),
    WARNING(java.util.logging.Level.WARNING),
    INFO(java.util.logging.Level.INFO),
    FINE(java.util.logging.Level.FINE);

    private final java.util.logging.Level julLevel;

    Level(java.util.logging.Level julLevel) {
        this.julLevel = julLevel;
    }

    java.util.logging.Level toJulLevel() {
        return julLevel;
    }
}
