/*
 * Two load-balancing choices for a service.
 */
package com.esri.arcgis.discovery.admin.services;

/** How requests to a service are spread over the machines that run it. */
public enum LoadBalancingPolicy {
    ROUND_ROBIN,
    RANDOM
}
