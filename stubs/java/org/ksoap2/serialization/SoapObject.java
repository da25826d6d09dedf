// Stand-in for ksoap2-android's SoapObject (org.ksoap2.serialization), which no registry serves.
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * A SOAP element with named properties, kept in order. A property is either a nested SoapObject
 * or the text of a simple element as a String; names may repeat (rows of a DataSet).
 */
public class SoapObject {

    final String namespace;
    final String name;
    final ArrayList<String> propertyNames = new ArrayList<String>();
    final ArrayList<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /**
     * Returns the first property of that name; an absent name throws, which callers rely on for
     * optional fields.
     */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    public boolean hasProperty(String name) {
        return propertyNames.contains(name);
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    /**
     * Text form "name{key=value; key2=value2; }", e.g. "anyType{Ebook=3; WorkSheet=0; }" for a row.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
