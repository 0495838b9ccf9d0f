/*
 * Checked exception for XML parsing errors. Besides the standard constructors, it can turn a SAX
 * parse error into one message prefixed with the error's position.
 */
package com.lorretec;

import org.xml.sax.SAXParseException;

public class XmlParseException extends Exception {

    public XmlParseException() {
        super();
    }

    public XmlParseException(String message) {
        super(message);
    }

    public XmlParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public XmlParseException(Throwable cause) {
        super(cause);
    }

    public XmlParseException(SAXParseException spe) {
        super(TextBuilder.newBuilder(
                "(Line/Column: ")
                .append(spe.getLineNumber()).append(":")
                .append(spe.getColumnNumber()).append(") ")
                .append(spe.getMessage()).toString());
    }
}
