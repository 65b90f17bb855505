// Stand-in for the native engine API: a list of strings.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** A list of strings. */
public interface IStringArray {

    void add(String value) throws IOException, AutomationException;
}
