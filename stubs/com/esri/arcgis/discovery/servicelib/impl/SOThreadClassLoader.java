// Stand-in for the server's shared service library: the class loader of a service thread.
package com.esri.arcgis.discovery.servicelib.impl;

import java.net.URL;
import java.net.URLClassLoader;

/** A class loader that also sees the given URLs. */
public class SOThreadClassLoader extends URLClassLoader {

    public SOThreadClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }
}
