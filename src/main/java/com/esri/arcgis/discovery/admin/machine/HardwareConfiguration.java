/*
 * Lazily created stateless singleton reporting this machine's processor count.
 * Runtime.availableProcessors can change while the JVM runs, so callers should not cache it.
 */
package com.esri.arcgis.discovery.admin.machine;

/** The hardware of this machine. */
public class HardwareConfiguration {
    private HardwareConfiguration() {
    }

    private static class InstanceHolder {
        private static final HardwareConfiguration instance = new HardwareConfiguration();
    }

    public static HardwareConfiguration getInstance() {
        return InstanceHolder.instance;
    }

    /** The processors the JVM sees; the JDK gives no count of physical ones. */
    public int getPhysicalProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
