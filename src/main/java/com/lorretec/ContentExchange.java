package com.lorretec;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Exchange that keeps the response status, headers and body.
 */
public class ContentExchange extends Exchange {
    public int responseStatus;
    public final HeaderFields responseFields = new HeaderFields();
    public final ByteArrayOutputStream responseContent = new ByteArrayOutputStream();

    public int getResponseStatus() {
        return responseStatus;
    }

    /** The body as text in the charset of its Content-Type, UTF-8 when it names none. */
    public String getResponseContent() throws UnsupportedEncodingException {
        String type = responseFields.get("Content-Type");
        String charset = type == null ? null : MimeTypes.getCharset(new ByteArrayBuffer(type));
        return responseContent.toString(charset != null ? charset : "UTF-8");
    }

    @Override
    public void onResponseStatus(IoBuffer version, int status, String reason) {
        responseStatus = status;
    }

    @Override
    public void onResponseHeader(String name, String value) {
        responseFields.add(name, value);
    }

    @Override
    public void onResponseContent(IoBuffer content) {
        byte[] bytes = content.toByteArray();
        responseContent.write(bytes, 0, bytes.length);
    }
}
