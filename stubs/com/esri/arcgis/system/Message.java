// Stand-in for the native engine API: a named message with parameters, read and written as XML with the JDK's DOM.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A named message with parameters. Its XML is a format of the stand-in's own: a root element named by the message
 * name, in the message's namespace, with one child element per parameter. A parameter's element holds its text,
 * or one element per entry of a map (named by the key), or one {@code Item} element per element of a list.
 * Read back, text comes back as a String, a map as a Map and a list as a List, so it is written out the same again.
 */
public class Message implements IMessage, IPersistStream {

    /** The generic failure code of an engine call. */
    private static final int E_FAIL = 0x80004005;
    private static final String ITEM = "Item";

    private String name;
    private String namespaceURI;
    private XMLSerializeData parameters = new XMLSerializeData();

    @Override
    public void readXML(IStream stream) throws IOException, AutomationException {
        Element root = parse(stream).getDocumentElement();
        XMLSerializeData read = new XMLSerializeData();
        for (Element child : childElements(root)) {
            read.addObject(child.getLocalName(), readValue(child));
        }
        name = root.getLocalName();
        namespaceURI = root.getNamespaceURI();
        parameters = read;
    }

    @Override
    public void writeXML(IStream stream) throws IOException, AutomationException {
        if (name == null) {
            throw new AutomationException(E_FAIL, "The message has no name to write");
        }
        Document document = newBuilder().newDocument();
        Element root = document.createElementNS(namespaceURI, name);
        document.appendChild(root);
        for (int i = 0; i < parameters.size(); i++) {
            Element child = document.createElementNS(namespaceURI, parameters.getName(i));
            root.appendChild(child);
            writeValue(child, parameters.getValue(i));
        }
        String text = format(document);
        if (stream instanceof IXMLStream) {
            ((IXMLStream) stream).loadFromString(text);
        } else if (stream instanceof IMemoryBlobStream2) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            ((IMemoryBlobStream2) stream).importFromMemory(bytes, bytes.length);
        } else {
            throw new AutomationException(E_FAIL, "The stand-in writes only to an XMLStream or a MemoryBlobStream");
        }
    }

    /** Reads the message from the stream: the same as readXML. */
    @Override
    public void load(IStream stream) throws IOException, AutomationException {
        readXML(stream);
    }

    /** Writes the message to the stream: the same as writeXML; the flags are not used. */
    @Override
    public void save(IStream stream, int flags) throws IOException, AutomationException {
        writeXML(stream);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNamespaceURI() {
        return namespaceURI;
    }

    @Override
    public void setNamespaceURI(String namespaceURI) {
        this.namespaceURI = namespaceURI;
    }

    @Override
    public IXMLSerializeData getParameters() {
        return parameters;
    }

    private Document parse(IStream stream) throws IOException, AutomationException {
        InputSource source;
        if (stream instanceof IXMLStream) {
            source = new InputSource(new StringReader(((IXMLStream) stream).saveToString()));
        } else if (stream instanceof IMemoryBlobStream2) {
            Object[] memory = new Object[1];
            int[] size = new int[1];
            ((IMemoryBlobStream2) stream).getMemory(memory, size);
            source = new InputSource(new ByteArrayInputStream((byte[]) memory[0], 0, size[0]));
        } else {
            throw new AutomationException(E_FAIL, "The stand-in reads only from an XMLStream or a MemoryBlobStream");
        }
        try {
            return newBuilder().parse(source);
        } catch (SAXException ex) {
            throw new AutomationException(E_FAIL, "The message is not well-formed XML: " + ex.getMessage(), ex);
        }
    }

    private Object readValue(Element element) {
        List<Element> children = childElements(element);
        if (children.isEmpty()) {
            return element.getTextContent();
        }
        boolean allItems = true;
        for (Element child : children) {
            allItems &= ITEM.equals(child.getLocalName());
        }
        if (allItems) {
            List<Object> list = new ArrayList<Object>();
            for (Element child : children) {
                list.add(readValue(child));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Element child : children) {
            map.put(child.getLocalName(), readValue(child));
        }
        return map;
    }

    private void writeValue(Element element, Object value) {
        Document document = element.getOwnerDocument();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Element child = document.createElementNS(namespaceURI, String.valueOf(entry.getKey()));
                element.appendChild(child);
                writeValue(child, entry.getValue());
            }
        } else if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                Element child = document.createElementNS(namespaceURI, ITEM);
                element.appendChild(child);
                writeValue(child, item);
            }
        } else if (value != null) {
            element.setTextContent(String.valueOf(value));
        }
    }

    private static List<Element> childElements(Element element) {
        List<Element> children = new ArrayList<Element>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) nodes.item(i));
            }
        }
        return children;
    }

    private static DocumentBuilder newBuilder() throws AutomationException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            throw new AutomationException(E_FAIL, "No XML parser: " + ex.getMessage(), ex);
        }
    }

    private static String format(Document document) throws AutomationException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter text = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(text));
            return text.toString();
        } catch (TransformerException ex) {
            throw new AutomationException(E_FAIL, "The message cannot be written as XML: " + ex.getMessage(), ex);
        }
    }
}
