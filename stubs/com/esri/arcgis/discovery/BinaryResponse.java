// Stand-in for the server's shared request library: a response whose body is binary.
package com.esri.arcgis.discovery;

/** A response carrying a binary message. */
public class BinaryResponse extends Response {

    private final byte[] binaryResponse;

    public BinaryResponse(byte[] binaryResponse) {
        this.binaryResponse = binaryResponse;
    }
}
