// Stand-in for the server's shared request library: the base of the requests handed to a service.
package com.esri.arcgis.discovery;

import java.util.Map;

/** A request to a service: where it was sent, by whom, and its environment properties. */
public abstract class Request {

    private final String requestURL;
    private final String folderName;
    private final SecurityCredential securityCredential;
    private final Map<String, String> envProperties;

    protected Request(String requestURL, String folderName, SecurityCredential securityCredential,
            Map<String, String> envProperties) {
        this.requestURL = requestURL;
        this.folderName = folderName;
        this.securityCredential = securityCredential;
        this.envProperties = envProperties;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public String getFolderName() {
        return folderName;
    }

    public SecurityCredential getSecurityCredential() {
        return securityCredential;
    }

    public Map<String, String> getAllEnvProperties() {
        return envProperties;
    }
}
