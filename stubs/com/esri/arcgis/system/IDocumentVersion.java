// Stand-in for the native engine API: the document version an object is written in.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** The document version an object is written in. */
public interface IDocumentVersion {

    void setDocumentVersion(int version) throws IOException, AutomationException;
}
