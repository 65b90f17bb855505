/*
 * Holds one service's settings as mutable fields that callers fill in through setters after
 * construction. Only the type is set by the constructor, so every other field stays null (false
 * for the deprecated flag) until set. Extensions live in a map owned by the object. The fully
 * qualified name is built from the current name and type together with a folder name the caller
 * passes in.
 */
package com.esri.arcgis.discovery.admin.services;

import com.esri.arcgis.discovery.admin.State;
import com.esri.arcgis.discovery.util.ServiceNameBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/** The configuration of a service that its callers read: name, type, provider, state and extensions. */
public class ServiceCfg {
    private final String type;
    private String name;
    private String provider;
    private String description;
    private String capabilities;
    private State configuredState;
    /**
     * Insertion-ordered, so extensions come back in the order first added; adding a type again
     * replaces its value but keeps its original position.
     */
    private final Map<String, Extension> extensions = new LinkedHashMap<>();
    private boolean deprecated;

    public ServiceCfg(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public State getConfiguredState() {
        return configuredState;
    }

    public void setConfiguredState(State configuredState) {
        this.configuredState = configuredState;
    }

    /** The extensions of the service by extension type. */
    public Map<String, Extension> getAllExtensions() {
        // Returns the live map, not a copy, so changes made through it alter this configuration.
        return extensions;
    }

    public void addExtension(String type, Extension extension) {
        extensions.put(type, extension);
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    /** The fully qualified name of this service in the folder. */
    public String toFQServiceName(String folderName) {
        // Uses the current name, so calling this before setName passes a null name to the builder.
        return ServiceNameBuilder.buildFQServiceName(folderName, name, type);
    }
}
