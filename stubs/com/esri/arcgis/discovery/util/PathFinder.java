// Stand-in for the server's shared utility library: the server's directories.
package com.esri.arcgis.discovery.util;

import java.io.File;

/**
 * The server's directories, all under one home directory: the system property discovery.home,
 * else the working directory. Where a method takes a flag, true makes the directory when missing.
 */
public class PathFinder {

    private PathFinder() {
    }

    public static String getDefaultLogHomeDir() {
        return dir("logs", false);
    }

    public static String getEtcDir(boolean create) {
        return dir("etc", create);
    }

    public static String getDefaultStatsDir() {
        return dir("stats", false);
    }

    public static String getArcGISLibDir(boolean create) {
        return dir("lib", create);
    }

    public static String getWebServerHomeDir(boolean create) {
        return dir("webserver", create);
    }

    private static String dir(String name, boolean create) {
        String home = System.getProperty("discovery.home", System.getProperty("user.dir"));
        File dir = new File(home, name);
        if (create) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
