// Stand-in for the server's shared request library: a request whose body is SOAP text.
package com.esri.arcgis.discovery;

import java.util.Map;

/** A request carrying a SOAP message as text. */
public class SoapRequest extends Request {

    private final String soapRequest;

    public SoapRequest(String requestURL, String folderName, SecurityCredential securityCredential,
            Map<String, String> envProperties, String soapRequest) {
        super(requestURL, folderName, securityCredential, envProperties);
        this.soapRequest = soapRequest;
    }

    public String getSoapRequest() {
        return soapRequest;
    }
}
