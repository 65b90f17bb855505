// Stand-in for the native engine API: a stream that holds XML text.
package com.esri.arcgis.system;

/** A stream that holds XML text. */
public class XMLStream implements IXMLStream, IStream {

    private String text = "";

    @Override
    public void loadFromString(String text) {
        this.text = text;
    }

    @Override
    public String saveToString() {
        return text;
    }
}
