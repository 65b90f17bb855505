/*
 * Answers folder and service queries by delegating to the ConfigStore given at construction. That
 * store parses its XML files again on every call, so nothing is cached here and results follow the
 * files as they are at call time.
 */
package com.esri.arcgis.discovery.admin.services;

import com.esri.arcgis.discovery.admin.AdminException;
import com.esri.arcgis.discovery.admin.store.ConfigStore;
import com.esri.arcgis.discovery.util.Args;

import java.util.Objects;

/** The site's folders and services, as the config store reads them. */
public class ServiceManager {
    private final ConfigStore configStore;

    public ServiceManager(ConfigStore configStore) {
        Args.checkForNull("configStore", configStore);
        this.configStore = configStore;
    }

    public Folder[] getAllFolders() throws AdminException {
        return configStore.getFolders();
    }

    public ServiceCfg[] getAllServiceCfgs(String folderName) throws AdminException {
        // The Service array from the store, returned as its ServiceCfg supertype.
        return configStore.getServices(folderName);
    }

    /** The service of that name and type in the folder, or null when there is none. */
    public Service getService(String folderName, String serviceName, String serviceType) throws AdminException {
        // Scans every service of the folder in the store's sorted file order and returns the first
        // whose name and type both match. Objects.equals lets a null name or type match only a
        // null value.
        for (Service service : configStore.getServices(folderName)) {
            if (Objects.equals(service.getName(), serviceName) && Objects.equals(service.getType(), serviceType)) {
                return service;
            }
        }
        return null;
    }
}
