/*
 * Reads security settings from admin.properties on each call.
 */
package com.esri.arcgis.discovery.admin.security;

import com.esri.arcgis.discovery.admin.AdminProperties;

/** The security settings of the site. */
public class SecurityManager {
    /** Whether the server is federated, from the admin property "federated". */
    public boolean isFederatedServer() {
        // Only "true" in any case gives true; an absent key gives false.
        return Boolean.parseBoolean(AdminProperties.get("federated"));
    }
}
