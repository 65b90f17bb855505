// Stand-in for the native engine API: a list of service descriptions, kept in this process instead of the engine.
package com.esri.arcgis.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A list of service descriptions that keeps what is added. It iterates over each description's set values
 * (property name to value), so a message can write it out without knowing this package.
 */
public class IServiceDescriptionArrayProxy implements IServiceDescriptionArray, Iterable<Map<String, String>> {

    private final List<IServiceDescription3Proxy> descriptions = new ArrayList<IServiceDescription3Proxy>();

    /**
     * The arguments say where the engine would make the object; the stand-in makes it here and uses none of them.
     */
    public IServiceDescriptionArrayProxy(String className, String host, Object auth) {
    }

    /** Adds a description; IServiceDescription3Proxy is the only kind the stand-in has. */
    @Override
    public void add(IServiceDescription3 description) {
        // Any other IServiceDescription3 fails this cast with a ClassCastException, unlike the
        // engine's array, which takes any description.
        descriptions.add((IServiceDescription3Proxy) description);
    }

    @Override
    public Iterator<Map<String, String>> iterator() {
        List<Map<String, String>> values = new ArrayList<Map<String, String>>();
        for (IServiceDescription3Proxy description : descriptions) {
            values.add(description.values());
        }
        return values.iterator();
    }
}
