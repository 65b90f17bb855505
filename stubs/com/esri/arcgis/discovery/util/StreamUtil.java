// Stand-in for the server's shared utility library: stream reading, handed on to commons-io.
package com.esri.arcgis.discovery.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/** Reads streams. */
public class StreamUtil {

    private StreamUtil() {
    }

    /** Reads the rest of the stream into a byte array. */
    public static byte[] readBytesFromStream(InputStream in) throws IOException {
        return IOUtils.toByteArray(in);
    }
}
