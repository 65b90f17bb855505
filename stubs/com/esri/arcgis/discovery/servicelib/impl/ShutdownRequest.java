// Stand-in for the server's shared service library: the request that stops a request worker.
package com.esri.arcgis.discovery.servicelib.impl;

import java.util.Collections;

import com.esri.arcgis.discovery.Request;

/** Asks a request worker to stop. */
public class ShutdownRequest extends Request {

    public ShutdownRequest() {
        super(null, null, null, Collections.emptyMap());
    }
}
