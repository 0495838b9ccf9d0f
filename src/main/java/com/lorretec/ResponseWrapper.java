/*
 * Wraps an HttpResponse so that its body goes to a ResponseOutputStream made per wrapper, handing
 * out either that stream or a PrintWriter over it, but not both. getOutputStream and getWriter
 * each check what the other has set and throw IllegalStateException with a bundled message.
 * setBufferSize also records that a size was set.
 */
package com.lorretec;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;

public class ResponseWrapper extends ServletResponseBase {
    public ResponseOutputStream outputStream;

    public PrintWriter writer;
    public boolean outputStreamAccessed = false;
    public boolean bufferSizeSet = false;
    /**
     * Loaded during class initialisation; if the bundle is missing, the class fails to initialise.
     */
    public static final ResourceBundle localStrings = ResourceBundle.getBundle("javax.servlet.http.LocalStrings");

    public ResponseWrapper(HttpResponse authctx) {
        super(authctx);
        this.outputStream = new ResponseOutputStream();
    }

    @Override
    public ResponseOutput getOutputStream() {
        if (this.writer != null) {
            throw new IllegalStateException(localStrings.getString("err.ise.getOutputStream"));
        } else {
            this.outputStreamAccessed = true;
            return this.outputStream;
        }
    }

    @Override
    public PrintWriter getWriter() throws UnsupportedEncodingException {
        if (this.outputStreamAccessed) {
            throw new IllegalStateException(localStrings.getString("err.ise.getWriter"));
        } else {
            if (this.writer == null) {
                // Built once and reused on later calls; the encoding comes from the wrapped
                // response, and an unknown encoding throws UnsupportedEncodingException.
                OutputStreamWriter streamWriter = new OutputStreamWriter(this.outputStream, response.getCharacterEncoding());
                this.writer = new PrintWriter(streamWriter);
            }

            return this.writer;
        }
    }

    @Override
    public void setBufferSize(int buf) {
        super.setBufferSize(buf);
        this.bufferSizeSet = true;
    }
}
