/*
 * A site machine: a fixed name plus an admin URL and a configured state. Both the URL and the
 * state are null until set. ServerMachineManager treats a null state as not started.
 */
package com.esri.arcgis.discovery.admin.machine;

import com.esri.arcgis.discovery.admin.State;

/** A machine of the site: its name, admin URL and configured state. */
public class ServerMachine {
    private final String machineName;
    private String adminURL;
    private State configuredState;

    public ServerMachine(String machineName) {
        this.machineName = machineName;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getAdminURL() {
        return adminURL;
    }

    public void setAdminURL(String adminURL) {
        this.adminURL = adminURL;
    }

    public State getConfiguredState() {
        return configuredState;
    }

    public void setConfiguredState(State configuredState) {
        this.configuredState = configuredState;
    }
}
