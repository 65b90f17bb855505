// Stand-in replacement for the server's statistics library: the starts and stops of one service.
package com.esri.arcgis.discovery.statistics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The start and stop events of one service. */
public class ServiceLifecycleEvents {

    private final List<ServiceLifeTimeEvent> events = new ArrayList<ServiceLifeTimeEvent>();

    public ServiceLifecycleEvents() {
    }

    void add(ServiceLifeTimeEvent event) {
        events.add(event);
    }

    /** Adds the events of {@code other} to these. */
    public void merge(ServiceLifecycleEvents other) {
        events.addAll(other.events);
    }

    /** Orders the events by time, earliest first. */
    public void sort() {
        events.sort(Comparator.comparingLong(e -> e.timestamp));
    }

    public List<ServiceLifeTimeEvent> getServiceLifetimeEvents() {
        return events;
    }
}
