/*
 * Creates the single ConfigStore lazily through a holder class: the JVM builds it once,
 * thread-safely, on the first getConfigStore call. Every later call returns that same instance and
 * so the same site password.
 */
package com.esri.arcgis.discovery.admin.store;

import com.esri.arcgis.discovery.util.PathFinder;

import java.io.File;

/** Hands out the site's one config store, kept in a directory under the etc directory. */
public final class ConfigStoreFactory {
    private static final String STORE_DIR = "config-store";

    private ConfigStoreFactory() {
    }

    private static class InstanceHolder {
        private static final ConfigStore instance = new ConfigStore(new File(PathFinder.getEtcDir(false), STORE_DIR));
    }

    public static ConfigStore getConfigStore() {
        return InstanceHolder.instance;
    }
}
