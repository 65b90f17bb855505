// Stand-in for the server's shared request library: a request whose body is binary.
package com.esri.arcgis.discovery;

import java.util.Map;

/** A request carrying a binary message. */
public class BinaryRequest extends Request {

    private final byte[] binaryRequest;

    public BinaryRequest(String requestURL, String folderName, SecurityCredential securityCredential,
            Map<String, String> envProperties, byte[] binaryRequest) {
        super(requestURL, folderName, securityCredential, envProperties);
        this.binaryRequest = binaryRequest;
    }

    public byte[] getBinaryRequest() {
        return binaryRequest;
    }
}
