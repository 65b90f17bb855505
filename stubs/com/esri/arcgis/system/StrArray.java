// Stand-in for the native engine API: a list of strings, kept in memory.
package com.esri.arcgis.system;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A list of strings, kept in the order they were added; a message writes it out by iterating over it. */
public class StrArray implements IStringArray, Iterable<String> {

    private final List<String> values = new ArrayList<String>();

    @Override
    public void add(String value) {
        values.add(value);
    }

    @Override
    public Iterator<String> iterator() {
        return values.iterator();
    }
}
