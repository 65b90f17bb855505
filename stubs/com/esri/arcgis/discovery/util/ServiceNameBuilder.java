// Stand-in for the server's shared utility library: fully qualified service names.
package com.esri.arcgis.discovery.util;

/** Builds fully qualified service names: folder/name.type, or name.type when there is no folder. */
public class ServiceNameBuilder {

    private ServiceNameBuilder() {
    }

    public static String buildFQServiceName(String folder, String name, String type) {
        String nameAndType = name + "." + type;
        return StringUtil.isEmpty(folder) ? nameAndType : folder + "/" + nameAndType;
    }
}
