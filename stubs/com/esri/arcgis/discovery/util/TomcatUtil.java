// Stand-in for the server's shared utility library: facts about the bundled Tomcat web server.
package com.esri.arcgis.discovery.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Reads the web server's conf/server.xml. */
public class TomcatUtil {

    private TomcatUtil() {
    }

    /** The number of https connectors in the web server's conf/server.xml; 0 when it is absent. */
    public static int isSSLEnabled(String webServerHome)
            throws ParserConfigurationException, SAXException, IOException {
        File serverXml = new File(new File(webServerHome, "conf"), "server.xml");
        if (!serverXml.isFile()) {
            return 0;
        }
        NodeList connectors = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(serverXml)
                .getElementsByTagName("Connector");
        int count = 0;
        for (int i = 0; i < connectors.getLength(); i++) {
            Element connector = (Element) connectors.item(i);
            if ("https".equalsIgnoreCase(connector.getAttribute("scheme"))
                    || "true".equalsIgnoreCase(connector.getAttribute("SSLEnabled"))) {
                count++;
            }
        }
        return count;
    }

    /** The URL with its http scheme changed to https; other URLs are returned as they are. */
    public static String convertToHttpsURL(String url) {
        if (url.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + url.substring(7);
        }
        return url;
    }
}
