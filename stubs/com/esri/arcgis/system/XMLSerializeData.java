// Stand-in for the native engine API: the named parameters of a message, kept in memory.
package com.esri.arcgis.system;

import java.util.ArrayList;
import java.util.List;

/** The named parameters of a message, kept in the order they were added. */
public class XMLSerializeData implements IXMLSerializeData {

    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    @Override
    public void addString(String name, String value) {
        addObject(name, value);
    }

    @Override
    public void addBoolean(String name, boolean value) {
        addObject(name, value);
    }

    @Override
    public void addObject(String name, Object value) {
        names.add(name);
        values.add(value);
    }

    @Override
    public int find(String name) {
        return names.indexOf(name);
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    int size() {
        return names.size();
    }

    String getName(int index) {
        return names.get(index);
    }

    Object getValue(int index) {
        return values.get(index);
    }
}
