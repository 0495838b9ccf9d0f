package com.lorretec;

import javax.xml.namespace.QName;

/**
 * An XML attribute: its qualified name (prefix and local part) and its value.
 */
public class BaseAttribute {
    public final QName name;
    public final String value;

    public BaseAttribute(String prefix, String localName, String value) {
        this.name = new QName("", localName, prefix);
        this.value = value;
    }
}
