// Stand-in for the server's shared service library: the product codes handed to the engine.
package com.esri.arcgis.discovery.servicelib;

/** A product code; the numbers are this stand-in's own. */
public enum EsriProductCode {
    SERVER(1);

    private final int code;

    EsriProductCode(int code) {
        this.code = code;
    }

    public int toInt() {
        return code;
    }
}
