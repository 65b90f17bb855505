/*
 * Reads admin.properties from the etc directory once, on the first get, and keeps it for the life
 * of the JVM. A missing file gives empty properties, so every get returns null. A read failure is
 * thrown from class initialization. The JVM then reports it as an ExceptionInInitializerError on
 * the first get and as a NoClassDefFoundError on later ones.
 */
package com.esri.arcgis.discovery.admin;

import com.esri.arcgis.discovery.util.Args;
import com.esri.arcgis.discovery.util.PathFinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** The admin settings of admin.properties in the etc directory, read once. */
public final class AdminProperties {
    private static final String FILE_NAME = "admin.properties";

    private AdminProperties() {
    }

    /**
     * The holder idiom: the JVM runs load() only when get first touches the holder, and it does so
     * thread-safely, without locks.
     */
    private static class InstanceHolder {
        private static final Properties properties = load();
    }

    /** Returns the value of the key, or null when the file or the key is absent. */
    public static String get(String key) {
        Args.checkForNull("key", key);
        return InstanceHolder.properties.getProperty(key);
    }

    private static Properties load() {
        Properties properties = new Properties();
        File file = new File(PathFinder.getEtcDir(false), FILE_NAME);
        // Only a regular file is read. An absent path or a directory leaves the properties empty
        // instead of failing.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file, e);
            }
        }
        return properties;
    }
}
