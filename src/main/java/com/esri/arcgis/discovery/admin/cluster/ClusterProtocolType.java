/*
 * The two ways cluster machines communicate, used as a ClusterProtocol's type.
 */
package com.esri.arcgis.discovery.admin.cluster;

/** How the machines of a cluster talk to each other. */
public enum ClusterProtocolType {
    TCP,
    UDP_MULTICAST
}
