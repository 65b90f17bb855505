/*
 * A service extension: a fixed service type and extension type, plus an enabled flag, capabilities
 * and ordered properties. enabled defaults to false and capabilities to null.
 */
package com.esri.arcgis.discovery.admin.services;

import java.util.LinkedHashMap;
import java.util.Map;

/** An extension of a service: its type, whether it is enabled, its capabilities and properties. */
public class Extension {
    private final String serviceType;
    private final String type;
    private boolean enabled;
    private String capabilities;
    /**
     * Keeps insertion order; setting the same name again replaces the value in place.
     */
    private final Map<String, String> extensionProperties = new LinkedHashMap<>();

    public Extension(String serviceType, String type) {
        this.serviceType = serviceType;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * Returns the live map, so callers' changes go into the extension.
     */
    public Map<String, String> getExtensionProperties() {
        return extensionProperties;
    }

    public void setExtensionProperty(String name, String value) {
        extensionProperties.put(name, value);
    }
}
