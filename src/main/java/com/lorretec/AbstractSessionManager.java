/*
 * Manages servlet-style sessions. It registers each session with a shared id manager and the
 * subclass's session map, issues session cookies, counts in-flight requests, removes and
 * invalidates sessions, and notifies session and attribute listeners. Many methods cast this to
 * HashSessionManager and the id manager to DefaultSessionIdManager, so they work only with those
 * concrete types. doStart must run before the other calls, because it resolves the context, finds
 * or installs the server-wide id manager, starts it, and reads cookie settings from context init
 * parameters. Registration and weak-reference cleanup lock on the id manager, while per-session
 * request counts and cookie time lock on the session.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.SessionTrackingMode;

import com.lorretec.AuthRequest.HttpRequest;

public abstract class AbstractSessionManager
        extends AbstractLifeCycle
        implements SessionManager {
    public static final Logger LOG = SessionHandler.LOG;

    public interface ManagedSession extends HttpSession {
        BaseSession getSession();
    }

    final static String SESSION_KNOWN_ONLY_KEY = "org.eclipse.jetty.security.sessionKnownOnlytoAuthenticated";

    /**
     * Default modes are cookie and URL. The set is unmodifiable, so the constructor copies it into
     * the mutable _trackingModes.
     */
    public Set<SessionTrackingMode> _sessionTrackingModes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(SessionTrackingMode.COOKIE, SessionTrackingMode.URL)));

    public Set<SessionTrackingMode> _trackingModes;
    public boolean _usingCookies = true;
    public ClassLoader _loader;
    public ContextHandler.Context _context;
    public int sessionDuration = -1;
    public String _sessionDomain;
    public String _sessionPath;
    public boolean _checkingRemoteSessionIdEncoding;
    public boolean _urlSessionTracking;
    public SessionHandler sessionHandler;
    public boolean _secureDefault = true;

    public final List<AttributeListener> _sessionAttributeListeners = new CopyOnWriteArrayList<>();
    public final List<SessionListener> _sessionListeners = new CopyOnWriteArrayList<>();

    public String _sessionCookie = "JSESSIONID";
    public String _sessionIdParameterName = "jsessionid";
    /**
     * Built from the default parameter name when the field is initialised, giving ";jsessionid=".
     * doStart rebuilds it whenever an init parameter overrides the name.
     */
    public String _sessionIdPathParameter = ";" + _sessionIdParameterName + "=";
    /**
     * A value of -1 means unset. doStart reads the MaxAge init parameter only while the value is
     * still -1, so a value set in code wins.
     */
    public int _maxAge = -1;

    /**
     * addSession increments this for each session marked created, and removeSession decrements it
     * for every removal. It therefore holds a net count rather than a running total.
     */
    public final Counter _sessionsCreatedCounter = new Counter();
    /**
     * removeSession adds each removed session's lifetime here, in whole seconds.
     */
    public final Statistics _sessionTimeStats = new Statistics();

    public SessionIdManager _sessionIdManager;
    public ItemAttachListener _sessionCache = new ItemAttachListener() {
    };

    /**
     * Derives the cookie and URL flags from the default modes, so both flags start out true.
     */
    public AbstractSessionManager() {
        _trackingModes = new HashSet<>(_sessionTrackingModes);
        _usingCookies = _trackingModes.contains(SessionTrackingMode.COOKIE);
        _urlSessionTracking = _trackingModes.contains(SessionTrackingMode.URL);
    }

    /**
     * Registers the session with the id manager and, only while the manager is running, with the
     * session map. Both steps happen under the id manager's lock. The created counter and the
     * sessionCreated listeners are handled after the lock is released.
     */
    public void addSession(BaseSession session, boolean created) {
        synchronized (_sessionIdManager) {
            ((DefaultSessionIdManager) _sessionIdManager).addSession(session);
            HashSessionManager manager = (HashSessionManager) this;
            if (manager.isRunning())
                manager.sessions.put(session.id, (SessionImpl) session);
        }

        if (created) {
            _sessionsCreatedCounter.add(1L);

            if (_sessionListeners != null) {
                SessionEvent event = new SessionEvent(session);
                for (SessionListener listener : _sessionListeners) {
                    listener.sessionCreated(event);
                }
            }
        }
    }

    /**
     * Copies every attribute into a map and removes each one from the old session before
     * invalidating it. It then asks the request for a new session and copies the attributes back.
     */
    public static HttpSession renewSession(HttpRequest request, HttpSession oldSession, boolean sessionKnownOnlyToAuthenticated) {
        HashMap map = new HashMap<>();
        Enumeration<String> e = oldSession.getAttributeNames();
        while (e.hasMoreElements()) {
            String name = e.nextElement();
            Object value = oldSession.getAttribute(name);
            map.put(name, value);
            oldSession.removeAttribute(name);
        }

        oldSession.invalidate();

        HttpSession newSession = request.getSession(true);
        // The marker is set before the copied attributes. If an old attribute uses the same key,
        // it overwrites the marker.
        if (sessionKnownOnlyToAuthenticated)
            newSession.setAttribute(SESSION_KNOWN_ONLY_KEY, Boolean.TRUE);

        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            newSession.setAttribute((String) entry.getKey(), entry.getValue());
        }

        return newSession;
    }

    /**
     * Returns a cookie only when access(now) succeeds, cookies are enabled and the session is
     * still new. Clearing newSession makes later calls return null until getSessionById marks the
     * session new again. With no context, the path is "/".
     */
    public HttpCookie getSessionCookie(HttpSession httpSession, boolean requestIsSecure) {
        long now = System.currentTimeMillis();
        BaseSession baseSession = ((AbstractSessionManager.ManagedSession) httpSession).getSession();

        if (baseSession.access(now) && _usingCookies) {
            if (baseSession.newSession) {
                String sessionPath = (_context == null) ? "/" : (_context.getContextPath());
                HttpCookie cookie = createSessionCookie(httpSession, sessionPath, requestIsSecure);
                synchronized (baseSession) {
                    // Records the time of the cookie as the session's last access, under the
                    // session's lock.
                    baseSession.cookieSetTime = baseSession.lastAccessed;
                }
                baseSession.newSession = false;
                return cookie;
            }
        }

        return null;
    }

    /**
     * A configured _sessionPath overrides the argument, and a null or empty path becomes "/". For
     * example, with _sessionPath null and an argument of "", the cookie path is "/". The cookie
     * value is the node id. The cookie is marked secure only when _secureDefault is set and the
     * request is secure.
     */
    public HttpCookie createSessionCookie(HttpSession httpSession, String sessionPath, boolean requestIsSecure) {
        if (_usingCookies) {
            if (_sessionPath != null)
                sessionPath = _sessionPath;
            String path = (sessionPath == null || sessionPath.length() == 0) ? "/" : sessionPath;
            String id = ((AbstractSessionManager.ManagedSession) httpSession).getSession().nodeId;
            HttpCookie cookie = new HttpCookie(_sessionCookie, id, _sessionDomain, path, _maxAge, false, _secureDefault && requestIsSecure);
            return cookie;
        }
        return null;
    }

    public boolean isValidForCookie(HttpSession session) {
        return !((AbstractSessionManager.ManagedSession) session).getSession().invalid;
    }

    /**
     * Decrements the in-flight request count under the session's lock. A session whose id has
     * changed is invalidated only when the last request releases it. For example, with two
     * requests the count goes 2→1 with no invalidation, then 1→0 and the session is invalidated.
     */
    public void releaseSession(HttpSession httpSession) {
        BaseSession session = ((AbstractSessionManager.ManagedSession) httpSession).getSession();
        synchronized (session) {
            int r = --session.requests;
            if (session.idChanged && r <= 0)
                session.doInvalidate();
        }
    }

    /**
     * Acts only when the map really held the id. A repeated removal therefore neither decrements
     * the counter again nor fires listeners twice. The lifetime is rounded, so 1500 ms is recorded
     * as 2 seconds.
     */
    public void removeSession(BaseSession session, boolean invalidate) {
        String id = session.id;
        boolean removed = ((HashSessionManager) this).sessions.remove(id) != null;
        if (removed) {
            _sessionsCreatedCounter.add(-1L);
            _sessionTimeStats.add(Math.round((System.currentTimeMillis() - session.created) / 1000.0));

            DefaultSessionIdManager sessionIdManager = (DefaultSessionIdManager) _sessionIdManager;
            String clusterId = sessionIdManager.getClusterId(session.getId());
            synchronized (sessionIdManager) {
                Collection<WeakReference<HttpSession>> refs = sessionIdManager.sessionRefs.get(clusterId);
                if (refs != null) {
                    // Drops cleared references it meets on the way and stops at this session's
                    // reference. Cleared references after the match stay in the list.
                    for (Iterator<WeakReference<HttpSession>> i = refs.iterator(); i.hasNext(); ) {
                        WeakReference<HttpSession> ref = i.next();
                        HttpSession s = ref.get();
                        if (s == null) {
                            i.remove();
                        } else if (s == session) {
                            i.remove();
                            break;
                        }
                    }
                    // Removes the cluster entry once it has no references left, so empty lists
                    // don't build up.
                    if (refs.isEmpty())
                        sessionIdManager.sessionRefs.remove(clusterId);
                }
            }

            if (invalidate) {
                // invalidate every other session that shares this id
                DefaultSessionIdManager idManager = (DefaultSessionIdManager) _sessionIdManager;
                Collection<WeakReference<HttpSession>> sharedRefs;
                // The shared list is detached while the lock is held. The other sessions are
                // invalidated after the lock is released.
                synchronized (idManager) {
                    sharedRefs = idManager.sessionRefs.remove(session.id);
                }
                if (sharedRefs != null) {
                    for (WeakReference<HttpSession> ref : sharedRefs) {
                        BaseSession other = (BaseSession) ref.get();
                        if (other != null && !other.invalid)
                            other.invalidate();
                    }
                    sharedRefs.clear();
                }
            }

            // sessionDestroyed fires only when invalidate is true; a plain removal only updates
            // the counter, the statistics and the references.
            if (invalidate && _sessionListeners != null) {
                SessionEvent event = new SessionEvent(session);
                for (SessionListener l : _sessionListeners) {
                    l.sessionDestroyed(event);
                }
            }
        }
    }

    /**
     * The event carries the old value, or the new value when the old one is null. A null old value
     * means added, a null new value means removed, and anything else means replaced. For example,
     * old null and new "x" fires added with "x". Old "a" and new null fires removed with "a". Both
     * null fires added with a null value.
     */
    public void fireAttributeChanged(BaseSession session, String name, Object oldValue, Object newValue) {
        if (!_sessionAttributeListeners.isEmpty()) {
            AttributeEvent event = new AttributeEvent(session, name, oldValue == null ? newValue : oldValue);

            for (AttributeListener l : _sessionAttributeListeners) {
                if (oldValue == null)
                    l.attributeAdded(event);
                else if (newValue == null)
                    l.attributeRemoved(event);
                else
                    l.attributeReplaced(event);
            }
        }
    }

    /**
     * Maps the node id to a cluster id for the lookup. When the stored session's node id differs
     * from the one given, marking it new makes the next getSessionCookie reissue a cookie that
     * carries the current node id.
     */
    public HttpSession getSessionById(String nodeId) {
        SessionIdManager idManager = _sessionIdManager;
        String clusterId = ((DefaultSessionIdManager) idManager).getClusterId(nodeId);
        Map<String, SessionImpl> sessions = ((HashSessionManager) this).sessions;
        BaseSession s = sessions == null ? null : sessions.get(clusterId);
        if (s != null && !s.nodeId.equals(nodeId))
            s.newSession = true;
        return s;
    }

    @Override
    public void doStart() {
        // Captures the current context and the thread's context class loader for this manager.
        _context = ContextHandler.getCurrentContext();
        _loader = Thread.currentThread().getContextClassLoader();

        if (_sessionIdManager == null) {
            final Server server = this.sessionHandler.server;
            // Locking on the server makes managers that start at the same time share one id
            // manager instead of each installing its own.
            synchronized (server) {
                _sessionIdManager = server.sessionIdManager;
                if (_sessionIdManager == null) {
                    DefaultSessionIdManager idManager = new DefaultSessionIdManager();
                    _sessionIdManager = idManager;
                    SessionIdManager manager = server.sessionIdManager;
                    if (manager != null)
                        server.removeBean(manager);
                    // Notifies the server's container that the sessionIdManager property is being
                    // replaced, before the field is assigned and the manager is added as a bean.
                    server.container.update(server, server.sessionIdManager, idManager, "sessionIdManager", false);
                    server.sessionIdManager = idManager;
                    server.addBean(idManager);
                }
            }
        }

        // An id manager that was set in code or taken from the server may not have started yet, so
        // it is started here.
        if (!((AbstractLifeCycle) _sessionIdManager).isStarted())
            ((AbstractLifeCycle) _sessionIdManager).start();

        if (_context != null) {
            String tmp = _context.getInitParameter("org.eclipse.jetty.servlet.SessionCookie");
            if (tmp != null)
                _sessionCookie = tmp;

            tmp = _context.getInitParameter("org.eclipse.jetty.servlet.SessionIdPathParameterName");
            if (tmp != null) {
                // The value "none" turns off the URL path parameter by setting both the name and
                // the prefix to null.
                _sessionIdParameterName = "none".equals(tmp) ? null : tmp;
                _sessionIdPathParameter = "none".equals(tmp) ? null : ";" + _sessionIdParameterName + "=";
            }

            if (_maxAge == -1) {
                tmp = _context.getInitParameter("org.eclipse.jetty.servlet.MaxAge");
                if (tmp != null)
                    _maxAge = Integer.parseInt(tmp.trim());
            }

            // Domain and path come from init parameters only when they weren't already set.
            if (_sessionDomain == null)
                _sessionDomain = _context.getInitParameter("org.eclipse.jetty.servlet.SessionDomain");

            if (_sessionPath == null)
                _sessionPath = _context.getInitParameter("org.eclipse.jetty.servlet.SessionPath");

            tmp = _context.getInitParameter("org.eclipse.jetty.servlet.CheckingRemoteSessionIdEncoding");
            if (tmp != null)
                _checkingRemoteSessionIdEncoding = Boolean.parseBoolean(tmp);
        }
        // The base start runs last, so the manager reports started only after all settings are
        // applied.
        super.doStart();
    }

    /**
     * Stops the base lifecycle first, then invalidates a snapshot of the sessions. It takes a new
     * snapshot after each pass and stops when the map is empty or after 100 passes; any sessions
     * still present after that are left as they are.
     */
    @Override
    public void doStop() throws InterruptedException, SocketException {
        super.doStop();
        HashSessionManager manager = (HashSessionManager) this;
        List<SessionImpl> sessions = new ArrayList<>(manager.sessions.values());
        for (int loop = 100; sessions.size() > 0 && loop-- > 0; ) {
            manager.isStopping();
            for (SessionImpl session : sessions) {
                session.invalidate();
            }

            sessions = new ArrayList<>(manager.sessions.values());
        }
        // Drops the class loader captured in doStart.
        _loader = null;
    }
}
