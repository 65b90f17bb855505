/*
 * Describes one server directory as a plain holder. Name, path and type are fixed at construction,
 * while description, virtual path, cleanup mode and maximum file age can be changed later through
 * setters. Nothing here checks the values or acts on the cleanup settings.
 */
package com.esri.arcgis.discovery.admin.system;

/** A directory the server uses: its name, path, type and cleanup settings. */
public class ServerDirectory {
    private final String name;
    private final String directoryPath;
    private final ServerDirectoryType directoryType;
    private String description;
    private String virtualPath;
    /**
     * Null until set, not NONE.
     */
    private ServerDirectoryCleanupMode cleanupMode;
    /**
     * Zero until set.
     */
    private long maxFileAge;

    public ServerDirectory(String name, String directoryPath, ServerDirectoryType directoryType) {
        this.name = name;
        this.directoryPath = directoryPath;
        this.directoryType = directoryType;
    }

    public String getName() {
        return name;
    }

    public String getDirectoryPath() {
        return directoryPath;
    }

    public ServerDirectoryType getDirectoryType() {
        return directoryType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVirtualPath() {
        return virtualPath;
    }

    public void setVirtualPath(String virtualPath) {
        this.virtualPath = virtualPath;
    }

    public ServerDirectoryCleanupMode getCleanupMode() {
        return cleanupMode;
    }

    public void setCleanupMode(ServerDirectoryCleanupMode cleanupMode) {
        this.cleanupMode = cleanupMode;
    }

    public long getMaxFileAge() {
        return maxFileAge;
    }

    public void setMaxFileAge(long maxFileAge) {
        this.maxFileAge = maxFileAge;
    }
}
