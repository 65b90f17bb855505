// Stand-in for the server's shared logging library: the in-process log service (no JMX registration).
package com.esri.arcgis.discovery.logging.impl;

import com.esri.arcgis.discovery.logging.LogConfig;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.util.PathFinder;

/** The in-process log service: it puts a LogConfig's settings into the loggers' shared one. */
public class LogService implements LogServiceMXBean {

    private LogService() {
    }

    private static class InstanceHolder {
        private static final LogService instance = new LogService();
    }

    /** Returns the in-process log service; there is one, whatever the etc directory. */
    public static LogServiceMXBean getLogServiceMXBean(String etcDir) {
        return InstanceHolder.instance;
    }

    @Override
    public void configure(LogConfig logConfig) {
        LogConfig shared = LoggerFactory.getServerLogger(PathFinder.getDefaultLogHomeDir(),
                PathFinder.getEtcDir(false), PathFinder.getDefaultStatsDir()).getConfig();
        shared.setStatConfig(logConfig.getStatConfig());
    }
}
