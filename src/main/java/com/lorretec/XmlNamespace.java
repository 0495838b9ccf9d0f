package com.lorretec;

/**
 * Tags an attribute that declares an XML namespace.
 */
public interface XmlNamespace {
}
