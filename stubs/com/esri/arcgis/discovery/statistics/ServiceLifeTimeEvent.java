// Stand-in replacement for the server's statistics library: one start or stop of a service.
package com.esri.arcgis.discovery.statistics;

/** A service start ({@code event} 1) or stop ({@code event} 2) at {@code timestamp} (milliseconds since the epoch). */
public class ServiceLifeTimeEvent {

    public int event;
    public long timestamp;

    ServiceLifeTimeEvent(long timestamp, int event) {
        this.timestamp = timestamp;
        this.event = event;
    }
}
