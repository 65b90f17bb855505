// Stand-in for the native engine API: the named parameters of a message.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** The named parameters of a message, in order. */
public interface IXMLSerializeData {

    void addString(String name, String value) throws IOException, AutomationException;

    void addBoolean(String name, boolean value) throws IOException, AutomationException;

    void addObject(String name, Object value) throws IOException, AutomationException;

    /** The index of the first parameter of that name, or -1 when there is none. */
    int find(String name) throws IOException, AutomationException;

    String getString(int index) throws IOException, AutomationException;
}
