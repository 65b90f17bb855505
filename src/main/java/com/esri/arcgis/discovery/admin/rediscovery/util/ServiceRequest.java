/*
 * Holds one public field naming a service, null until assigned.
 */
package com.esri.arcgis.discovery.admin.rediscovery.util;

/** A request for one service, named by its fully qualified service name. */
public class ServiceRequest {

    public String fqsn;
}
