// Stand-in for the native engine API: a named message with parameters.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** A named message, in a namespace, with parameters; it reads and writes itself as XML. */
public interface IMessage {

    void readXML(IStream stream) throws IOException, AutomationException;

    void writeXML(IStream stream) throws IOException, AutomationException;

    String getName() throws IOException, AutomationException;

    void setName(String name) throws IOException, AutomationException;

    String getNamespaceURI() throws IOException, AutomationException;

    void setNamespaceURI(String namespaceURI) throws IOException, AutomationException;

    IXMLSerializeData getParameters() throws IOException, AutomationException;
}
