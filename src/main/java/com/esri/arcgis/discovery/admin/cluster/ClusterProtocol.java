/*
 * A cluster protocol: a fixed type plus a multicast address and two ports that can be set. The
 * address stays null and the ports 0 until set. Nothing here checks which settings suit the type.
 */
package com.esri.arcgis.discovery.admin.cluster;

/** The protocol of a cluster with its address and ports. */
public class ClusterProtocol {
    private final ClusterProtocolType type;
    private String udpMcastAddress;
    private int udpMcastPort;
    private int tcpClusterPort;

    public ClusterProtocol(ClusterProtocolType type) {
        this.type = type;
    }

    public ClusterProtocolType getType() {
        return type;
    }

    public String getUDPMcastAddress() {
        return udpMcastAddress;
    }

    public void setUDPMcastAddress(String udpMcastAddress) {
        this.udpMcastAddress = udpMcastAddress;
    }

    public int getUDPMcastPort() {
        return udpMcastPort;
    }

    public void setUDPMcastPort(int udpMcastPort) {
        this.udpMcastPort = udpMcastPort;
    }

    public int getTCPClusterPort() {
        return tcpClusterPort;
    }

    public void setTCPClusterPort(int tcpClusterPort) {
        this.tcpClusterPort = tcpClusterPort;
    }
}
