// Stand-in replacement for the server's statistics library: the kinds of statistics files.
package com.esri.arcgis.discovery.statistics;

/** A kind of statistics, each kept in its own file per machine (see StatisticsReader). */
public enum StatType {
    USAGE_STAT("usage"),
    INSTANCE_STAT("instance"),
    LIFECYCLE_STAT("lifecycle");

    private final String extension;

    StatType(String extension) {
        this.extension = extension;
    }

    /** The file name extension of this kind's files. */
    String extension() {
        return extension;
    }
}
