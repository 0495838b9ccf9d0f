/*
 * Models an xmlns namespace declaration as an attribute. The one-argument constructor builds a
 * default declaration with an empty prefix, and the two-argument constructor builds a prefixed
 * one. toString renders them as xmlns='uri' or xmlns: followed by the name's local part.
 */
package com.lorretec;

/**
 * xmlns命名空间声明属性
 */
public class XmlNamespaceAttribute extends BaseAttribute implements XmlNamespace {
    public boolean isDefault = false;

    public XmlNamespaceAttribute(String namespace) {
        super("xmlns", "", namespace);
        isDefault = true;
    }

    public XmlNamespaceAttribute(String prefix, String namespace) {
        super("xmlns", prefix, namespace);
        isDefault = false;
    }

    @Override
    public String toString() {
        if (isDefault)
            return TextBuilder.newBuilder("xmlns='")
                    .append(value)
                    .append("'").toString();
        // isDefault is always false here, because the default case returned above, so the ternary
        // always takes the local part.
        return TextBuilder.newBuilder("xmlns:").append(isDefault ? "" : name.getLocalPart())
                .append("='").append(value).append("'")
                .toString();
    }
}
