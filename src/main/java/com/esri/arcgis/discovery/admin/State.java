/*
 * The two configured states. ServerMachineManager treats anything other than STARTED, including
 * null, as not started.
 */
package com.esri.arcgis.discovery.admin;

/** The configured state of a machine or a service. */
public enum State {
    STARTED,
    STOPPED
}
