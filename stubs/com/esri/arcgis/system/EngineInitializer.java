// Stand-in for the native engine API: starts the engine. The stand-in has no engine to start.
package com.esri.arcgis.system;

/** Starts the engine; the stand-in has none, so there is nothing to do. */
public class EngineInitializer {

    private EngineInitializer() {
    }

    public static void initializeServer(int productCode) {
    }
}
