// Stand-in for the native engine API: a service description, kept in this process instead of the engine.
package com.esri.arcgis.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A service description that keeps what is set, in the order it was set. */
public class IServiceDescription3Proxy implements IServiceDescription3 {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /**
     * The arguments say where the engine would make the object; the stand-in makes it here and uses none of them.
     */
    public IServiceDescription3Proxy(String className, String host, Object auth) {
    }

    @Override
    public void setName(String name) {
        values.put("Name", name);
    }

    @Override
    public void setType(String type) {
        values.put("Type", type);
    }

    @Override
    public void setParentType(String parentType) {
        values.put("ParentType", parentType);
    }

    @Override
    public void setDescription(String description) {
        values.put("Description", description);
    }

    @Override
    public void setCapabilities(String capabilities) {
        values.put("Capabilities", capabilities);
    }

    @Override
    public void setURL(String url) {
        values.put("URL", url);
    }

    /** What is set, by property name; the array hands it on to whoever writes it out. */
    Map<String, String> values() {
        return Collections.unmodifiableMap(values);
    }
}
