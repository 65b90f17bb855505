/*
 * A management request made of public mutable fields. resource and event say what it concerns and
 * what to do. The folder, service and type fields name a service. GenericServiceActor reads only
 * event, and answers only STATS.
 */
package com.esri.arcgis.discovery.admin.rediscovery.util;

/** A request to manage the services manager or one service. */
public class ManagementRequest {

    /** What the request is about. */
    public enum Resource {
        SERVICES_MANAGER,
        SERVICE
    }

    /** What is to be done. */
    public enum Event {
        INITIALIZE,
        INITIALIZE_TEST,
        START,
        STOP,
        STATS
    }

    public String folderName;
    public String serviceName;
    public String serviceType;
    public Resource resource;
    public Event event;
    public String requestID;
}
