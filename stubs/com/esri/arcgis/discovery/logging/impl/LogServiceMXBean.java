// Stand-in for the server's shared logging library: the management interface of the log service.
package com.esri.arcgis.discovery.logging.impl;

import com.esri.arcgis.discovery.logging.LogConfig;

/** Management interface of the log service. */
public interface LogServiceMXBean {

    void configure(LogConfig logConfig);
}
