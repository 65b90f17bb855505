/*
 * A named cluster and the machine names added to it. Machines are kept in insertion order, and
 * duplicates are allowed.
 */
package com.esri.arcgis.discovery.admin.cluster;

import java.util.ArrayList;
import java.util.List;

/** A cluster of server machines: its info and the names of its machines. */
public class Cluster {
    private final ClusterInfo clusterInfo;
    private final List<String> machines = new ArrayList<>();

    public Cluster(ClusterInfo clusterInfo) {
        this.clusterInfo = clusterInfo;
    }

    public ClusterInfo getClusterInfo() {
        return clusterInfo;
    }

    public void addMachine(String machineName) {
        machines.add(machineName);
    }

    public String[] getMachines() {
        // Returns a fresh array each call; changing it leaves the cluster's list untouched.
        return machines.toArray(new String[0]);
    }
}
