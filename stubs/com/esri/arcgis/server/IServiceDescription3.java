// Stand-in for the native engine API: the description of one service.
package com.esri.arcgis.server;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** The description of one service, as a catalog lists it. */
public interface IServiceDescription3 {

    void setName(String name) throws IOException, AutomationException;

    void setType(String type) throws IOException, AutomationException;

    void setParentType(String parentType) throws IOException, AutomationException;

    void setDescription(String description) throws IOException, AutomationException;

    void setCapabilities(String capabilities) throws IOException, AutomationException;

    void setURL(String url) throws IOException, AutomationException;
}
