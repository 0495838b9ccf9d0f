/*
 * Runs HTTP exchanges one at a time over an endpoint: handle loops while the endpoint is open and
 * the connection has not been swapped, waiting on this object's monitor until currentExchange is
 * set. It then commits the request, streams request content through the generator, parses
 * available response bytes and flushes. exchangeExpired, onIdleTimeout and completeExchange call
 * notifyAll to wake that wait, and the closing flag turns it into an InterruptedIOException. When
 * an exchange ends or fails, handle resets state, decides keep-alive, moves on to any pipelined
 * exchange and returns the connection to its destination.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;

public class HttpExchangeConnection extends Connection
{
    public static final Logger logger=LoggerFactory.getLogger(HttpExchangeConnection.class.getName());

    /**
     * Makes onRequestComplete fire once per exchange; resetState clears it.
     */
    public boolean requestComplete;
    /**
     * Next request content chunk, fetched one step ahead so the generator can be told whether the
     * chunk it is sending is the last.
     */
    public IoBuffer pendingChunk;
    /**
     * Set by exchangeExpired and onIdleTimeout, read under the monitor in handle, and cleared by
     * resetState.
     */
    public boolean closing=false;

    public HttpExchangeConnection(BufferPool inBuffers, BufferPool outBuffers, IoEndPoint endPoint)
    {
        super(inBuffers, outBuffers, endPoint);
    }

    @Override
    public void exchangeExpired(Exchange exchange)
    {
        // Setting closing and notifying under the monitor means a handle thread blocked in wait
        // wakes and sees the flag.
        synchronized(this)
        {
            super.exchangeExpired(exchange);
            closing=true;
            notifyAll();
        }
    }

    @Override
    public ChainLink handle()
        throws InterruptedIOException, SocketException
    {
        // Checked exceptions from the endpoint are passed on without being declared
        try
        {
            // Replaced by the protocol-switch result on a 101 response; any value other than this
            // ends the loop and is what handle returns.
            ChainLink connection=this;
            boolean failed=false;

            try {
                while (endPoint.isOpen() && connection==this)
                {
                    logger.debug("open={} more={}", endPoint.isOpen(),parser.isMoreInBuffer());

                    Exchange exchange;

                    synchronized (this)
                    {
                        exchange=currentExchange;
                        // Loops so a wake-up without an exchange waits again. Closing set before
                        // the wait or at a wake-up ends handle with InterruptedIOException.
                        while (exchange==null)
                        {
                            try
                            {
                                if (closing)
                                    throw new InterruptedException();
                                wait();
                                exchange=currentExchange;
                                if (closing)
                                    throw new InterruptedException();
                            }
                            catch (InterruptedException x)
                            {
                                // Both a real interrupt and the closing signal surface as
                                // InterruptedIOException, which leaves handle after its outer
                                // finally releases buffers.
                                throw new InterruptedIOException();
                            }
                        }
                    }

                    logger.debug("exchange {}",exchange);

                    try {
                        // Fill the request buffer with as much content as we can figure out
                        if (!generator.isCommitted() && exchange.getStatus()==2)
                        {
                            logger.debug("commit");
                            // Commits only once per exchange, when the generator is not yet
                            // committed and the exchange status equals 2.
                            commitRequest();
                        }
                        while (generator.isCommitted()&& !generator.isEnded())
                        {
                            if (generator.getState() > 0)
                                logger.debug("flushed");

                            // Only in generator state 2 is content fetched: a first null fetch
                            // completes the request with no body; otherwise a held chunk is sent
                            // when the generator is empty. E.g. with chunks A and B, A is held,
                            // sending A fetches B and passes last=false, then sending B fetches
                            // null, passes last=true and sets the exchange status to 4.
                            if (generator.state==2)
                            {
                                if (pendingChunk==null)
                                    pendingChunk=exchange.getRequestContentChunk(null);
                                if (pendingChunk==null)
                                {
                                    logger.debug("complete");
                                    generator.complete();
                                    continue;
                                }
                                if (generator.isEmpty())
                                {
                                    logger.debug("addChunk");
                                    IoBuffer chunk=pendingChunk;
                                    pendingChunk=exchange.getRequestContentChunk(null);
                                    generator.sendContent(chunk,pendingChunk==null);
                                    if (pendingChunk==null)
                                        exchange.setStatus(4);
                                }
                            }
                        }

                        // requestComplete guards against a second onRequestComplete on later
                        // passes.
                        if (generator.isEnded() && !requestComplete)
                        {
                            logger.debug("requestComplete");
                            requestComplete=true;
                            exchange.getEventListener().onRequestComplete();
                        }

                        if (!parser.isComplete() &&  parser.parseAvailable())
                        {
                            logger.debug("parsed");
                        }
                        // Flush any data there
                        endPoint.flush();
                    }
                    catch (Throwable x)
                    {
                        // The status check and setStatus(9) run under the monitor, so onException
                        // is reported only when the exchange is not in status 10 or 11, not done,
                        // and setStatus succeeds.
                        logger.warn("Failure on "+currentExchange,x);
                        try
                        {
                            synchronized (HttpExchangeConnection.this)
                            {
                                if (exchange.getStatus()!=10 &&
                                        exchange.getStatus()!=11 &&
                                        !exchange.isDone() &&
                                        exchange.setStatus(9))
                                {
                                    exchange.getEventListener().onException(x);
                                }
                            }
                        }
                        finally
                        {
                            // Set in finally so the exchange is finalised below even if the
                            // listener itself throws.
                            failed=true;
                        }
                    }
                    finally
                    {
                        logger.debug("{} {}",generator,parser);
                        logger.debug("{}",endPoint);

                        // The exchange is finished on failure or once both request and response are complete
                        if (failed || (generator.isEnded() && parser.isComplete()))
                        {
                            // Keep-alive requires no failure, a persistent response per the parser
                            // and the generator's agreement.
                            boolean keepalive = !failed && parser.persistent && generator.shouldKeepAlive();
                            generator.setKeepAlive(keepalive);
                            resetState();

                            // A kept-alive endpoint gets the client's idle timeout, cast to int
                            // milliseconds.
                            if (keepalive)
                                endPoint.setIdleTimeout((int)destination.client.idleTimeoutMs);

                            synchronized (this)
                            {
                                // Clears currentExchange and cancels its timeout before a
                                // pipelined exchange can take the slot.
                                Exchange ex = currentExchange;
                                currentExchange = null;
                                if (ex!=null)
                                    ex.cancelTimeout(destination.client);
                                // A 101 status hands the endpoint to whatever the exchange's
                                // onSwitchProtocol returns; a different connection ends the loop.
                                if (responseStatus==101)
                                {
                                    connection=ex.onSwitchProtocol(endPoint);
                                }

                                Exchange pipelinedExchange = pipeline;
                                if (pipelinedExchange!=null)
                                {
                                    // A pipelined exchange reuses this connection only when it
                                    // stays alive and was not switched; otherwise it is sent again
                                    // through the destination.
                                    if (keepalive && connection==this)
                                        currentExchange = pipelinedExchange;
                                    else
                                        destination.send(pipelinedExchange);
                                    pipeline=null;
                                }

                                // Returned to the destination only if no pipelined exchange took
                                // over and the connection is not reserved; !keepalive is passed as
                                // the second argument.
                                if (currentExchange==null && !reserved)
                                {
                                    destination.returnConnection(this,!keepalive);
                                }
                            }
                        }
                    }
                }
            }
            finally
            {
                // Runs on every exit, including exceptions, so parser and generator buffers are
                // released.
                parser.returnBuffers();
                generator.releaseEmptyBuffers();
            }

            return connection;
        }
        catch (Throwable x)
        {
            // Rethrows any throwable, checked ones included, without wrapping.
            throw HttpExchangeConnection.<RuntimeException>sneakyThrow(x);
        }
    }

    /**
     * Sets closing before closing the endpoint, retries the close once on IOException and ignores
     * a second failure, then notifies so a waiting handle thread wakes and throws.
     */
    @Override
    public void onIdleTimeout(long idleForMs)
    {
        try
        {
            logger.debug("onIdleExpired {}ms {} {}",idleForMs,this,endPoint);
            closing=true;
            endPoint.close();
        }
        catch (IOException x)
        {
            logger.ignore(x);
            try
            {
                endPoint.close();
            }
            catch (IOException x2)
            {
                logger.ignore(x2);
            }
        }

        synchronized (this)
        {
            this.notifyAll();
        }
    }

    @Override
    public boolean completeExchange(Exchange exchange)
        throws SocketException
    {
        // Wakes the waiting handle loop only when the superclass reports the exchange complete.
        boolean complete = super.completeExchange(exchange);
        if (!complete)
            return false;
        synchronized(this)
        {
            this.notifyAll();
        }
        return true;
    }

    /**
     * Also clears closing, so a flag set during the finished exchange does not end the wait for
     * the next one.
     */
    public void resetState()
    {
        requestComplete=false;
        closing=false;
        parser.reset();
        generator.reset();
    }

    /**
     * The cast to T is erased at run time, so any throwable escapes unchecked; the declared return
     * type lets callers write throw sneakyThrow(x).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
