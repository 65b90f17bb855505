// Stand-in for the native engine API: a stream of XML text.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** A stream of XML text. */
public interface IXMLStream {

    void loadFromString(String text) throws IOException, AutomationException;

    String saveToString() throws IOException, AutomationException;
}
