// Stand-in for the server's shared utility library: the local host's name.
package com.esri.arcgis.discovery.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The fully qualified name of the local host. */
public class AGSIPUtil {

    private AGSIPUtil() {
    }

    public static String getFQLocalHost() throws UnknownHostException {
        return InetAddress.getLocalHost().getCanonicalHostName();
    }
}
