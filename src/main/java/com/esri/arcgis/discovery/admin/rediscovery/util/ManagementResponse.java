/*
 * Immutable pair of a status and its data. SUCCEEDED is the only status, and GenericServiceActor
 * sends its answered-request count as the data.
 */
package com.esri.arcgis.discovery.admin.rediscovery.util;

/** The answer to a management request: a status and the data that goes with it. */
public class ManagementResponse {

    /** How the request ended. */
    public enum ResponseStatus {
        SUCCEEDED
    }

    public final ResponseStatus status;
    public final Object data;

    public ManagementResponse(ResponseStatus status, Object data) {
        this.status = status;
        this.data = data;
    }
}
