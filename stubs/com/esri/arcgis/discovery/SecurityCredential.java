// Stand-in for the server's shared request library: the caller's identity attached to a request.
package com.esri.arcgis.discovery;

/** The user who sent a request and that user's roles (one comma-separated string). */
public class SecurityCredential {

    private final String username;
    private final String roles;

    public SecurityCredential(String username, String roles) {
        this.username = username;
        this.roles = roles;
    }

    public String getUsername() {
        return username;
    }

    public String getRoles() {
        return roles;
    }
}
