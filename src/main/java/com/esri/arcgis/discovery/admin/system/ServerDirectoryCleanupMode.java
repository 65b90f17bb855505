/*
 * Lists the cleanup modes that a ServerDirectory keeps in its cleanupMode field.
 */
package com.esri.arcgis.discovery.admin.system;

/** Whether the files of a server directory are cleaned up once older than its maximum file age. */
public enum ServerDirectoryCleanupMode {
    NONE,
    MAX_FILE_AGE
}
