/*
 * A service folder with a fixed name. The description starts null, and the web-encrypted and
 * default flags start false.
 */
package com.esri.arcgis.discovery.admin.services;

/** A folder of services. */
public class Folder {
    private final String name;
    private String description;
    private boolean webEncrypted;
    private boolean isDefault;

    public Folder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isWebEncrypted() {
        return webEncrypted;
    }

    public void setWebEncrypted(boolean webEncrypted) {
        this.webEncrypted = webEncrypted;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
