// Stand-in for the server's shared logging library: makes the admin and server loggers.
package com.esri.arcgis.discovery.logging;

import com.esri.arcgis.discovery.statistics.StatConfig;

/**
 * Gives one admin logger and one server logger, sharing one LogConfig. Where the records go is
 * left to the java.util.logging configuration; the log and etc directories are not used.
 */
public class LoggerFactory {

    private static LogConfig sharedConfig;
    private static Logger adminLogger;
    private static Logger serverLogger;

    private LoggerFactory() {
    }

    public static synchronized Logger getAdminLogger(String logDir, String etcDir, String statsDir) {
        if (adminLogger == null) {
            adminLogger = new Logger(java.util.logging.Logger.getLogger("discovery.admin"), config(statsDir));
        }
        return adminLogger;
    }

    public static synchronized Logger getServerLogger(String logDir, String etcDir, String statsDir) {
        if (serverLogger == null) {
            serverLogger = new Logger(java.util.logging.Logger.getLogger("discovery.server"), config(statsDir));
        }
        return serverLogger;
    }

    private static LogConfig config(String statsDir) {
        if (sharedConfig == null) {
            sharedConfig = new LogConfig();
            sharedConfig.setStatConfig(StatConfig.defaultStatConfig(statsDir));
        }
        return sharedConfig;
    }
}
