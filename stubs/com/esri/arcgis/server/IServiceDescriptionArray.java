// Stand-in for the native engine API: a list of service descriptions.
package com.esri.arcgis.server;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** A list of service descriptions. */
public interface IServiceDescriptionArray {

    void add(IServiceDescription3 description) throws IOException, AutomationException;
}
