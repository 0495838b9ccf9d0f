/*
 * Represents a server-side session with its own attribute map and idle timeout. The constructor
 * picks an id under the id manager's lock, reusing a requested or already generated id when the
 * manager reports it in use, and sets the timeout from the manager's session duration. access
 * records each request's time and invalidates the session once it has sat idle too long.
 * Attributes are guarded by the session's own monitor, while setAttribute and clearAttributes call
 * binding listeners and the manager's change notification after releasing it. invalidate and leave
 * both remove the session from its manager, and once the invalid flag is set, attribute access
 * throws IllegalStateException.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import com.lorretec.AuthRequest.HttpRequest;

public abstract class BaseSession implements AbstractSessionManager.ManagedSession {

    public static final Logger LOG = SessionHandler.LOG;

    /**
     * Read and written under this session's monitor.
     */
    public final Map<String, Object> attributes = new HashMap<String, Object>();
    public final AbstractSessionManager sessionManager;
    public final String id;
    public final String nodeId;
    public boolean newSession;
    public final long created;
    public long cookieSetTime;
    public long lastAccessed;
    public boolean idChanged;
    public boolean invalid;
    // Value is max ms between requests for this session, if <=0 then session can't expire.
    public long maxIdleMs;
    public long previousAccessed;
    /**
     * Starts at 1 for the creating request and rises with each successful access; leave treats a
     * positive count as a session still in use.
     */
    public int requests;

    public BaseSession(AbstractSessionManager manager, HttpRequest request) {
        this.sessionManager = manager;

        this.created = System.currentTimeMillis();

        // Pick a unique id!
        String id = null;
        // The whole id choice runs synchronized on the id manager, so the in-use checks and the
        // newSessionId request attribute are handled under one lock for any code that also locks
        // that manager.
        AbstractSessionIdManager sessionIdManager = (AbstractSessionIdManager) manager._sessionIdManager;
        synchronized (sessionIdManager) {
            DefaultSessionIdManager idManager = (DefaultSessionIdManager) sessionIdManager;
            if (request != null)  {
                // A request has been passed to base this session on.
                String requestedSessionId = request.getRequestedSessionId();

                // Reuse the requested session id if it is already in use.
                if (requestedSessionId != null && idManager.isIdInUse(requestedSessionId=idManager.getClusterId(requestedSessionId))) {
                    // requestedSessionId was reassigned inside the condition above to the form
                    // returned by getClusterId, so that form becomes the id.
                    id = requestedSessionId;
                } else {
                    // Check to see if request thread has already been used to create a session id.
                    String newSessionId = (String)request.getAttribute("org.eclipse.jetty.server.newSessionId");
                    if (newSessionId != null && idManager.isIdInUse(newSessionId))
                        id = newSessionId; // Session id was created on another thread - can just reuse it.
                }
            }

            // If we have no id yet, create a new one.
            if (id == null) {
                // Loops until the id is non-empty and not reported in use; each pass joins two
                // numbers written in base 36, so leading 35 and trailing 36 give "z" + "10" =
                // "z10".
                while (id == null || id.length() == 0 || idManager.isIdInUse(id)) {
                    // With weakRandom set, the number mixes the manager's hash, free memory, one
                    // nextInt and the request's hash shifted into the high 32 bits; otherwise it
                    // is a plain nextLong.
                    long leadingRandom = sessionIdManager.weakRandom
                            ? sessionIdManager.hashCode() ^ Runtime.getRuntime().freeMemory() ^ sessionIdManager.random.nextInt() ^ ((long) Objects.hashCode(request) << 32)
                            : sessionIdManager.random.nextLong();
                    if (leadingRandom < 0)
                        leadingRandom = -leadingRandom;
                    // Periodically reseed the random generator
                    if (sessionIdManager.reseed > 0 && leadingRandom % sessionIdManager.reseed == 1) {
                        // Reseeding happens when the leading number leaves remainder 1 modulo
                        // reseed, e.g. reseed 1000 and leading 5001; a reseed of zero or less
                        // turns it off.
                        AbstractSessionIdManager.LOG.debug("Reseeding {}", sessionIdManager);
                        Random random = sessionIdManager.random;
                        // A SecureRandom gets 8 new seed bytes from generateSeed; any other Random
                        // gets a seed mixed from its next value, the clock, the request hash and
                        // free memory.
                        if (random instanceof SecureRandom) {
                            SecureRandom secureRandom = (SecureRandom) random;
                            secureRandom.setSeed(secureRandom.generateSeed(8));
                        } else {
                            random.setSeed(random.nextLong() ^ System.currentTimeMillis() ^ Objects.hashCode(request) ^ Runtime.getRuntime().freeMemory());
                        }
                    }
                    long trailingRandom = sessionIdManager.weakRandom
                            ? (sessionIdManager.hashCode() ^ Runtime.getRuntime().freeMemory() ^ sessionIdManager.random.nextInt()) ^ ((long) Objects.hashCode(request) << 32)
                            : sessionIdManager.random.nextLong();
                    if (trailingRandom < 0)
                        trailingRandom = -trailingRandom;
                    id = Long.toString(leadingRandom, 36) + Long.toString(trailingRandom, 36);
                }
                // Stored on the request so a later session built from the same request can reuse
                // this id while it is still in use.
                if (request != null)
                    request.setAttribute("org.eclipse.jetty.server.newSessionId", id); // remember this for later
            }
        }
        this.id = id;
        this.nodeId = ((DefaultSessionIdManager)this.sessionManager._sessionIdManager).getNodeId(this.id, request);
        this.previousAccessed = this.lastAccessed = this.created;
        this.requests = 1;
        int duration = this.sessionManager.sessionDuration;
        // Duration is in seconds and multiplied as a long, so 1800 gives 1800000 ms; zero or a
        // negative duration gives -1, meaning no expiry.
        this.maxIdleMs = duration > 0 ? duration * 1000L : -1;

        if (LOG.isDebugEnabled())
            LOG.debug("new session & id "+nodeId+" "+id);
    }


    /*------------------------------------------------------------- */
    public void leave()
    {
        // Removal from the manager comes before the state check, so the session leaves the manager
        // even when it stays valid below.
        sessionManager.removeSession( this, true );

        boolean leaving;
        synchronized (this) {
            // An already invalid session needs nothing more; a valid one with a positive request
            // count is only marked idChanged, and only a valid one with no requests is
            // invalidated, outside the lock.
            leaving = !invalid;
            if ( leaving && requests > 0) {
                idChanged = true;
                leaving = false;
            }
        }
        if ( leaving )
            doInvalidate();
    }

    /*------------------------------------------------------------- */
    public boolean access(long time)
    {
        synchronized (this)
        {
            if (invalid)
                return false;

            //take note of last access times for stats and expiry of sessions
            previousAccessed = lastAccessed;
            // previousAccessed takes the old lastAccessed, so the expiry test measures the gap
            // between the previous request and this one.
            lastAccessed = time;

            // Expired when a positive timeout has passed since a known previous access, e.g.
            // maxIdleMs 1000, previous 5000 and time 6500 gives 6000 < 6500; an expired session is
            // invalidated and not counted as a request.
            if (maxIdleMs > 0 && previousAccessed > 0 && (previousAccessed + maxIdleMs) < time)
            {
                // We are being woken up for a request that has expired.
                invalidate();
                return false;
            }

            requests++;
            return true;
        }
    }


    /*------------------------------------------------------------- */
    @Override
    public Object getAttribute(String name)
    {
        synchronized (this) {
            checkValid();
            return attributes.get(name);
        }
    }

    /*------------------------------------------------------------- */
    @Override
    public Enumeration<String> getAttributeNames()
    {
        synchronized (this) {
            checkValid();
            // Names are copied into a new list under the lock, so the returned enumeration is a
            // snapshot that later changes do not affect.
            List<String> names=(attributes==null)?Collections.EMPTY_LIST:new ArrayList<String>(attributes.keySet());
            return Collections.enumeration(names);
        }
    }


    /*------------------------------------------------------------- */
    public long getLastAccessed()
    {
        synchronized (this) {
            return lastAccessed;
        }
    }

    /*------------------------------------------------------------- */
    @Override
    public void setAttribute( String name, Object value )
    {
        Object oldValue;
        synchronized (this) {
            checkValid();

            // 如果 value为空 则删除
            if (value==null)
                oldValue = attributes.remove(name);
            else
                oldValue = attributes.put(name, value);
        }

        // Events fire on every removal, even of an absent name, and on any put whose value is not
        // equal to the old one, so setting an equal value again fires nothing; the old value is
        // unbound before the new one is bound.
        if (value==null || !value.equals(oldValue)) {
            if (oldValue!=null && oldValue instanceof SessionBindingListener) {
                AttributeEvent event = new AttributeEvent(this, name);
                ((SessionBindingListener)oldValue).valueUnbound(event);
            }
            if (value!=null && value instanceof SessionBindingListener) {
                AttributeEvent event = new AttributeEvent(this, name);
                ((SessionBindingListener)value).valueBound(event);
            }
            sessionManager.fireAttributeChanged(this, name, oldValue, value);
        }
    }

    @Override
    public void removeAttribute( String name )
    {
        // Removal goes through setAttribute with null, so it gets the same unbind and change
        // notifications.
        setAttribute( name, null );
    }

    public void checkValid() throws IllegalStateException
    {
        if (invalid)
            throw new IllegalStateException();
    }

    public void doInvalidate()
    {
        try {
            LOG.debug("invalidate {}", id );
            // Attributes are cleared only on the first invalidation; the finally block marks the
            // session invalid even if a listener throws during clearing.
            if (!invalid)
                clearAttributes();
        } finally {
            synchronized (this)
            {
                invalid = true;
            }
        }
    }

    /*------------------------------------------------------------- */
    public void clearAttributes() {
        // Keys are copied and each one is removed under the lock, with listeners and the manager
        // notified outside it; the outer loop repeats in case those callbacks added new
        // attributes.
        while ( attributes!=null && attributes.size()>0 )  {
            ArrayList<String> keys;
            synchronized ( this )
            {
                keys = new ArrayList<>( attributes.keySet() );
            }
            for ( String key : keys ) {
                Object value;
                synchronized ( this )
                {
                    value = attributes.remove( key );
                }
                if ( value != null && value instanceof SessionBindingListener ) {
                    AttributeEvent disp = new AttributeEvent( this, key );
                    ((SessionBindingListener)value).valueUnbound( disp );
                }
                sessionManager.fireAttributeChanged( this, key, value, null );
            }
        }

        if (attributes!=null)
            attributes.clear();
    }

    /*------------------------------------------------------------- */
    public int getTimeoutSeconds() {
        // Integer division truncates, so 1500 ms gives 1 second and the -1 of a non-expiring
        // session gives 0.
        return (int) ( maxIdleMs / 1000 );
    }

    @Override
    public BaseSession getSession() { return this; }

    @Override
    public String getId() {
        // Throws NullPointerException if the session has no manager; otherwise returns the id
        // fixed at construction.
        Objects.requireNonNull(sessionManager);
        return id;
    }

    @Override
    public void invalidate() {
        sessionManager.removeSession( this, true );
        doInvalidate();
    }

    @Override
    public String toString() {
        return getClass().getName()+":"+getId()+"@"+hashCode();
    }
}
