// Stand-in for the server's shared logging library: the logging settings.
package com.esri.arcgis.discovery.logging;

import com.esri.arcgis.discovery.statistics.StatConfig;

/** Logging settings: the statistics configuration. */
public class LogConfig {

    private volatile StatConfig statConfig;

    public StatConfig getStatConfig() {
        return statConfig;
    }

    public void setStatConfig(StatConfig statConfig) {
        this.statConfig = statConfig;
    }
}
