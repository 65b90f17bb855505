// Stand-in for the server's shared utility library: URL helpers.
package com.esri.arcgis.discovery.util;

/** URL helpers. */
public class URLUtil {

    private URLUtil() {
    }

    /** The URL without its query string (everything from the first '?'). */
    public static String getUrlWithoutQueryParameters(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }
}
