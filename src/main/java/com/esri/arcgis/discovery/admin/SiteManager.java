/*
 * The site as a lazily created singleton. It builds one config store, hands that same store to the
 * machine and service managers, and initializes the metric manager with it. The site counts as
 * configured, and as ready, once the store lists at least one machine. A failure while
 * initializing metrics surfaces from the first getInstance as an ExceptionInInitializerError.
 */
package com.esri.arcgis.discovery.admin;

import com.esri.arcgis.discovery.admin.machine.ServerMachineManager;
import com.esri.arcgis.discovery.admin.metric.MetricManager;
import com.esri.arcgis.discovery.admin.security.SecurityManager;
import com.esri.arcgis.discovery.admin.services.ServiceManager;
import com.esri.arcgis.discovery.admin.store.ConfigStore;
import com.esri.arcgis.discovery.admin.store.ConfigStoreFactory;

/** The site: its config store and the managers of its machines, services and security. */
public class SiteManager {
    private final ConfigStore configStore;
    private final ServerMachineManager serverMachineManager;
    private final ServiceManager serviceManager;
    private final SecurityManager securityManager;

    private SiteManager() {
        // The store is created first because both managers below take it in their constructors.
        configStore = ConfigStoreFactory.getConfigStore();
        serverMachineManager = new ServerMachineManager(configStore);
        serviceManager = new ServiceManager(configStore);
        securityManager = new SecurityManager();
        try {
            // Passes this before the constructor has finished, so fields assigned above are set
            // but getInstance has not yet returned it. A checked AdminException is wrapped because
            // a constructor run by class initialization cannot throw it.
            MetricManager.getInstance().initialize(configStore, this);
        } catch (AdminException e) {
            throw new RuntimeException(e);
        }
    }

    private static class InstanceHolder {
        /**
         * The JVM creates the site once, thread-safely, on the first getInstance.
         */
        private static final SiteManager instance = new SiteManager();
    }

    public static SiteManager getInstance() {
        return InstanceHolder.instance;
    }

    public ConfigStore getConfigStore() {
        return configStore;
    }

    public ServerMachineManager getServerMachineManager() {
        return serverMachineManager;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public SecurityManager getSecurityManager() {
        return securityManager;
    }

    /** Whether the site has at least one machine. */
    public boolean isSiteConfigured() throws AdminException {
        // Asks the store on every call, so a machine added later is seen at once. An empty machine
        // list gives false.
        return configStore.getServerMachines().length > 0;
    }

    /** Whether the site is ready to serve: it is when it is configured. */
    public boolean isSiteReady() throws AdminException {
        return isSiteConfigured();
    }
}
