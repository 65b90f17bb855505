/*
 * Service actor for GP services. It inherits all request handling unchanged from
 * GenericServiceActor.
 */
package com.esri.arcgis.discovery.admin.rediscovery.actors;

/** The actor of one started GP service. */
public class GPServiceActor extends GenericServiceActor {

    public GPServiceActor(String folderName, String serviceName, String serviceType) {
        super(folderName, serviceName, serviceType);
    }
}
