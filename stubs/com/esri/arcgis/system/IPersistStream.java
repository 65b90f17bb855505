// Stand-in for the native engine API: an object that loads itself from a stream and saves itself to one.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** An object that loads itself from a stream and saves itself to one. */
public interface IPersistStream {

    void load(IStream stream) throws IOException, AutomationException;

    void save(IStream stream, int flags) throws IOException, AutomationException;
}
