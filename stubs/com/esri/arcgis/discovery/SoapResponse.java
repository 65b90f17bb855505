// Stand-in for the server's shared request library: a response whose body is SOAP text.
package com.esri.arcgis.discovery;

/** A response carrying a SOAP message as text. */
public class SoapResponse extends Response {

    private final String soapResponse;

    public SoapResponse(String soapResponse) {
        this.soapResponse = soapResponse;
    }
}
