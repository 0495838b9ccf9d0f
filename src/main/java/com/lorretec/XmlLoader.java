package com.lorretec;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;

/**
 * parseEvents and parseSource return event readers, while parseDocument returns stream readers.
 * All of them report failures as XMLStreamException.
 */
public abstract class XmlLoader {
    /**
     * 设置属性
     *
     * @param name 属性名称
     * @param value 属性值
     */
    public abstract void setAttribute(String name, Object value);

    public abstract XMLEventReader parseEvents(Reader input) throws XMLStreamException;

    public abstract XMLEventReader parseEvents(InputStream input) throws XMLStreamException;

    public abstract XMLEventReader parseSource(Source input) throws XMLStreamException;

    public abstract XMLStreamReader parseDocument(Reader input) throws XMLStreamException;

    public abstract XMLStreamReader parseDocument(InputStream input) throws XMLStreamException;
}
