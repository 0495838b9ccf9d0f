package com.lorretec;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.transform.Source;

/**
 * parseEvents and parseSource return event readers, while parseDocument returns stream readers.
 * All of them report failures as XmlStreamException.
 */
public abstract class XmlLoader {
    /**
     * 设置属性
     *
     * @param name 属性名称
     * @param value 属性值
     */
    public abstract void setAttribute(String name, Object value);

    public abstract XmlEventReader parseEvents(Reader input) throws XmlStreamException;

    public abstract XmlEventReader parseEvents(InputStream input) throws XmlStreamException;

    public abstract XmlEventReader parseSource(Source input) throws XmlStreamException;

    public abstract XmlStreamReader parseDocument(Reader input) throws XmlStreamException;

    public abstract XmlStreamReader parseDocument(InputStream input) throws XmlStreamException;
}
