// Stand-in for ksoap2-android's SoapSerializationEnvelope (org.ksoap2.serialization), which no
// registry serves.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A SOAP 1.1 envelope: bodyOut is the request object written into the Body, bodyIn the reply's
 * Body element read back as a SoapObject tree (elements named by their local names).
 */
public class SoapSerializationEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** Requests are always written .NET style (parameters in the method's namespace). */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    /** Only SOAP 1.1 (version 110) is written, whatever the version. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The request document: the Body holds bodyOut's element in its namespace, with one child
     * element per property in order; a null value is written as i:null="true".
     */
    public String createRequest() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
                .append("\"><soap:Body>");
        xml.append('<').append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String key = request.propertyNames.get(i);
            Object value = request.propertyValues.get(i);
            if (value == null) {
                xml.append('<').append(key).append(" i:null=\"true\"/>");
            } else {
                xml.append('<').append(key).append('>').append(escape(value.toString()))
                        .append("</").append(key).append('>');
            }
        }
        xml.append("</").append(request.name).append('>');
        return xml.append("</soap:Body></soap:Envelope>").toString();
    }

    /**
     * Reads a reply document into bodyIn. A SOAP Fault throws IOException; a document that is not
     * XML or has no Body content throws XmlPullParserException.
     */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        Element content = null;
        for (Element part : children(envelope)) {
            if ("Body".equals(part.getLocalName()) && !children(part).isEmpty()) {
                content = children(part).get(0);
            }
        }
        if (content == null) {
            throw new XmlPullParserException("reply has no SOAP Body content");
        }
        if ("Fault".equals(content.getLocalName())) {
            String message = content.getTextContent();
            for (Element part : children(content)) {
                if ("faultstring".equals(part.getLocalName())) {
                    message = part.getTextContent();
                }
            }
            throw new IOException("SOAP fault: " + message.trim());
        }
        bodyIn = read(content, content.getLocalName());
    }

    /** An element's child elements become its properties, in document order. */
    private static SoapObject read(Element element, String name) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), name);
        for (Element child : children(element)) {
            object.addProperty(child.getLocalName(), value(child));
        }
        return object;
    }

    /** Text without child elements is a String; anything else (also a blank element) a SoapObject. */
    private static Object value(Element element) {
        SoapObject object = read(element, "anyType");
        String text = element.getTextContent();
        if (object.getPropertyCount() == 0 && text.trim().length() > 0) {
            return text;
        }
        return object;
    }

    private static List<Element> children(Element element) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
