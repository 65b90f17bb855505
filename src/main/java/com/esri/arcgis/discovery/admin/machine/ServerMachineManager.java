/*
 * Answers machine lookups by scanning the config store's machine list on each call. Marks which
 * machines need synchronizing, and why. Change notification goes only to started machines, and
 * every other machine is marked in the same pass. Marks live only in memory and only in this
 * instance.
 */
package com.esri.arcgis.discovery.admin.machine;

import com.esri.arcgis.discovery.admin.AdminException;
import com.esri.arcgis.discovery.admin.State;
import com.esri.arcgis.discovery.admin.store.ConfigStore;
import com.esri.arcgis.discovery.util.Args;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The site's machines, as the config store reads them, and which of them need synchronizing. */
public class ServerMachineManager {
    private final ConfigStore configStore;
    /**
     * Concurrent map, so marks can be set from several threads. Keys are names exactly as passed,
     * so case matters here, unlike in getServerMachine.
     */
    private final Map<String, SyncMark> syncMarks = new ConcurrentHashMap<>();

    public ServerMachineManager(ConfigStore configStore) {
        Args.checkForNull("configStore", configStore);
        this.configStore = configStore;
    }

    /** The machine of that name, or null when the site has none. */
    public ServerMachine getServerMachine(String machineName) throws AdminException {
        Args.checkForNull("machineName", machineName);
        // Linear scan of a fresh store read. The first case-insensitive match wins: for "NodeA", a
        // stored "nodea" matches.
        for (ServerMachine machine : configStore.getServerMachines()) {
            if (machineName.equalsIgnoreCase(machine.getMachineName())) {
                return machine;
            }
        }
        return null;
    }

    /** The started machines; every other machine is marked for synchronization with the reason. */
    public ServerMachine[] getNonSuspendedMachinesForChangeNotificationAndMarkSuspendedMachinesSyncTrue(String reason)
            throws AdminException {
        List<ServerMachine> started = new ArrayList<>();
        for (ServerMachine machine : configStore.getServerMachines()) {
            // Only STARTED counts. STOPPED and a null state both fall to the else branch and are
            // marked.
            if (machine.getConfiguredState() == State.STARTED) {
                started.add(machine);
            } else {
                setSynchronizeFlag(true, machine.getMachineName(), reason);
            }
        }
        return started.toArray(new ServerMachine[0]);
    }

    /** Records whether the machine needs synchronizing, and why. */
    public void setSynchronizeFlag(boolean flag, String machineName, String reason) {
        // Replaces any earlier mark for that name, so only the latest flag and reason survive.
        syncMarks.put(machineName, new SyncMark(flag, reason));
    }

    private record SyncMark(boolean flag, String reason) {
    }
}
