// Stand-in replacement for the server's statistics library: where statistics are kept and how often they are sampled.
package com.esri.arcgis.discovery.statistics;

/** The statistics settings: the statistics directory and the sampling interval in minutes. */
public class StatConfig {

    private static final int DEFAULT_SAMPLING_INTERVAL = 1;

    private final String statisticsDir;
    private final int samplingInterval;

    public StatConfig(String statisticsDir, int samplingInterval) {
        this.statisticsDir = statisticsDir;
        this.samplingInterval = samplingInterval;
    }

    /** The settings for {@code statisticsDir} with the default sampling interval of one minute. */
    public static StatConfig defaultStatConfig(String statisticsDir) {
        return new StatConfig(statisticsDir, DEFAULT_SAMPLING_INTERVAL);
    }

    public String getStatisticsDir() {
        return statisticsDir;
    }

    /** The sampling interval in minutes. */
    public int getSamplingInterval() {
        return samplingInterval;
    }
}
