/*
 * Adapts a blocking input and output stream pair to IoEndPoint, reading into and writing from
 * IoBuffers. Each direction is shut down separately, and the stream is closed only when the other
 * direction is already shut down. close releases both streams. Checked exceptions from the streams
 * are rethrown unchecked by the private helper. With no socket behind it, the address, port and
 * transport queries return null or 0.
 */
package com.lorretec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class StreamEndPoint implements IoEndPoint
{
    public InputStream input;
    public OutputStream output;
    /**
     * Only stored and returned. No read or write here uses it.
     */
    public int idleTimeout;
    public boolean inputShutdown;
    public boolean outputShutdown;

    public StreamEndPoint(InputStream in, OutputStream out)
    {
        input=in;
        output=out;
    }

    @Override
    public int getIdleTimeout()
    {
        return idleTimeout;
    }

    @Override
    public void setIdleTimeout(int idleTimeout) throws SocketException
    {
        this.idleTimeout=idleTimeout;
    }

    @Override
    public boolean isInputShutdown()
    {
        return inputShutdown;
    }

    @Override
    public void onInputShutdown()
    {
        try
        {
            inputShutdown=true;
            // Input is closed only when output is already shut down, so a half-closed endpoint
            // keeps its stream. onOutputShutdown works the same way for output.
            if (outputShutdown)
            {
                if(input != null) {
                    input.close();
                }
            }
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean isOutputShutdown()
    {
        return outputShutdown;
    }

    @Override
    public void onOutputShutdown()
    {
        try
        {
            outputShutdown=true;
            if (inputShutdown)
            {
                if(output != null) {
                    output.close();
                }
            }
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void close()
    {
        try
        {
            if (input!=null)
                input.close();
            // Nulling input makes isOpen report false from here on. If closing input throws,
            // output is neither closed nor cleared.
            input=null;
            if (output!=null)
                output.close();
            output=null;
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void flush() throws IOException
    {
        if (output!=null)
            output.flush();
    }

    @Override
    public int fill(IoBuffer buffer)
    {
        try
        {
            // Returns -1 once input is shut down, and 0 when no stream is left, as happens after
            // close.
            if(inputShutdown) {
                return -1;
            } else if(input != null) {
                int maxIn = buffer.space();
                // With no room left, a buffer with content yields 0; an empty one is an IOException.
                if(maxIn <= 0) {
                    if(buffer.hasContent()) {
                        return 0;
                    } else {
                        throw new IOException("FULL");
                    }
                } else {
                    try {
                        int len = buffer.readFrom(input, maxIn);
                        // A negative count marks input as shut down, which also closes the stream
                        // when output is already shut down.
                        if(len < 0) {
                            this.onInputShutdown();
                        }
                        return len;
                    } catch (SocketTimeoutException e) {
                        // A read timeout closes the stream but leaves inputShutdown unset, and is
                        // reported as end of input.
                        this.closeInput();
                        return -1;
                    }
                }
            } else {
                return 0;
            }
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    public void closeInput() throws IOException
    {
        if(this.input != null) {
            this.input.close();
        }
    }

    /**
     * Returns -1 after output shutdown and 0 without a stream. Otherwise it returns the buffer
     * length taken before writing, and clears buffers that are not immutable afterwards.
     */
    @Override
    public int flushBuffer(IoBuffer buffer)
    {
        if(outputShutdown) {
            return -1;
        } else if(output == null) {
            return 0;
        } else {
            int len = buffer.length();
            if(len > 0) {
                buffer.writeTo(output);
            }

            if(!buffer.isImmutable()) {
                buffer.clear();
            }
            return len;
        }

    }

    @Override
    public boolean isOpen()
    {
        // Only the input field counts. closeInput leaves that field set, so the endpoint still
        // reports open after it.
        return input!=null;
    }

    @Override
    public boolean isBlocking()
    {
        return true;
    }

    @Override
    public boolean isIdle(long millisecs)
    {
        // Reports true for any argument, as isStale does.
        return true;
    }

    @Override
    public boolean isStale(long now) {
        return true;
    }

    @Override
    public String getRemoteAddress()
    {
        return null;
    }

    @Override
    public String getLocalAddress()
    {
        return null;
    }

    @Override
    public int getLocalPort() {
        return 0;
    }

    @Override
    public String getRemoteHost()
    {
        return null;
    }

    @Override
    public Object getTransport()
    {
        return null;
    }

    @Override
    public int writeBuffers(IoBuffer header, IoBuffer buffer, IoBuffer trailer)
    {
        // Writes header, body and trailer in that order and sums the counts. If the header is not
        // fully written, its count is returned at once; for example, once output is shut down the
        // header gives -1. A negative body or trailer result returns the bytes written so far, or
        // the negative value when that total is 0. For example, a 10-byte header and a 5-byte body
        // fully written return 15.
        int len = 0;
        int flush;
        int headerLength;
        // Check if buffer is flushed
        if(header != null && (headerLength = header.length()) > 0) {
            flush = this.flushBuffer(header);
            if(flush < headerLength) {
                return flush;
            }
            len += flush;
        }
        if(buffer != null && buffer.length() > 0) {
            flush = this.flushBuffer(buffer);
            if(flush < 0) {
                return len > 0?len:flush;
            }
            len += flush;
        }
        if(trailer != null && trailer.length() > 0) {
            flush = this.flushBuffer(trailer);
            if(flush < 0) {
                return len > 0?len:flush;
            }
            len += flush;
        }

        return len;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call sites, so they need no throws clause. The
        // return type lets them write throw, which ends the code path for the compiler.
        throw (T) thrown;
    }

}
