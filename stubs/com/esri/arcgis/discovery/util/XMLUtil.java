// Stand-in for the server's shared utility library: DOM and XPath helpers over the JDK.
package com.esri.arcgis.discovery.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** DOM and XPath helpers. */
public class XMLUtil {

    private XMLUtil() {
    }

    /**
     * The text of the first child element of the given name. When there is none (or no parent),
     * a required one throws IllegalArgumentException, otherwise the answer is null.
     */
    public static String getTextContentOfChildElement(Node parent, String name, boolean required) {
        List<String> texts = getTextContentOfChildElements(parent, name);
        if (!texts.isEmpty()) {
            return texts.get(0);
        }
        if (required) {
            throw new IllegalArgumentException("Missing XML element " + name);
        }
        return null;
    }

    /** The texts of all child elements of the given name, in order (none when there is no parent). */
    public static List<String> getTextContentOfChildElements(Node parent, String name) {
        List<String> texts = new ArrayList<>();
        if (parent != null) {
            for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                    texts.add(child.getTextContent());
                }
            }
        }
        return texts;
    }

    /** Evaluates the XPath expression on the node; the result type is one of XPathConstants. */
    public static Object runXPathQuery(String expression, Node node, QName resultType)
            throws XPathExpressionException {
        return XPathFactory.newInstance().newXPath().evaluate(expression, node, resultType);
    }

    /** A new element of the document, with the given text when it is not null. */
    public static Element createElement(Document doc, String name, String text) {
        Element element = doc.createElement(name);
        if (text != null) {
            element.setTextContent(text);
        }
        return element;
    }
}
