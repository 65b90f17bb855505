// Stand-in for the server's shared service library: what is known of a server object extension type.
package com.esri.arcgis.discovery.servicelib.type;

/** The provider and target version of an extension type. */
public class ExtensionTypeInfo {

    private final String provider;
    private final String targetVersion;

    public ExtensionTypeInfo(String provider, String targetVersion) {
        this.provider = provider;
        this.targetVersion = targetVersion;
    }

    public String getProvider() {
        return provider;
    }

    public String getTargetVersion() {
        return targetVersion;
    }
}
