// Stand-in for the server's shared service library: a response with no body.
package com.esri.arcgis.discovery.servicelib.impl;

import com.esri.arcgis.discovery.Response;

/** A response with no body, e.g. to carry an exception. */
public class EmptyResponse extends Response {
}
