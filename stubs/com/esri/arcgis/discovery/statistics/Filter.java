// Stand-in replacement for the server's statistics library: which machines a report reads.
package com.esri.arcgis.discovery.statistics;

import java.util.HashSet;
import java.util.Set;

/** The machines whose statistics a report includes; no names means every machine. */
public class Filter {

    private final Set<String> machineNames;

    public Filter(Set<String> machineNames) {
        this.machineNames = new HashSet<String>(machineNames);
    }

    public Set<String> getMachineNames() {
        return machineNames;
    }
}
