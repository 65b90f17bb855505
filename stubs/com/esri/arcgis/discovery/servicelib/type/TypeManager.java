// Stand-in for the server's shared service library: the type registry of a provider.
package com.esri.arcgis.discovery.servicelib.type;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The types registered with one provider; none are registered in this project, so it knows none. */
public class TypeManager {

    private static final Map<String, TypeManager> managers = new ConcurrentHashMap<>();

    private final Map<String, ExtensionTypeInfo> extensionTypes = new ConcurrentHashMap<>();

    private TypeManager() {
    }

    /** The type registry of the provider, one per provider. */
    public static TypeManager getTypeManager(String provider) {
        return managers.computeIfAbsent(provider, p -> new TypeManager());
    }

    /** The extension type registered for the service type, or null. */
    public ExtensionTypeInfo getCustomExtensionTypeInfo(String serviceType, String extensionType) {
        return extensionTypes.get(serviceType + "/" + extensionType);
    }
}
