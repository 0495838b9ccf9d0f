/*
 * Runs HashSessionManager behind a started SessionHandler and records every listener callback in
 * one list. Starting installs a DefaultSessionIdManager on the server. The test then covers
 * creation with distinct ids, the session cookie being issued once, and the order of attribute and
 * binding events. It also covers expiry after a tiny idle limit, session creation with no request,
 * and stop destroying the sessions that are left.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorretec.AbstractSessionIdManager;
import com.lorretec.AttributeEvent;
import com.lorretec.AttributeListener;
import com.lorretec.BaseRequest;
import com.lorretec.BaseSession;
import com.lorretec.DefaultSessionIdManager;
import com.lorretec.HashSessionManager;
import com.lorretec.HttpSession;
import com.lorretec.HttpCookie;
import com.lorretec.Server;
import com.lorretec.SessionHandler;
import com.lorretec.SessionBindingListener;
import com.lorretec.SessionEvent;
import com.lorretec.SessionListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SessionsTest {
    private final List<String> events = new ArrayList<>();

    /**
     * One object implements all three listener interfaces, so every event lands in one ordered
     * list. The same object is also stored as an attribute value, so its binding callbacks fire.
     */
    private class Recorder implements SessionListener, AttributeListener, SessionBindingListener {
        public void sessionCreated(SessionEvent e) { events.add("created " + e.getSession().getId()); }
        public void sessionDestroyed(SessionEvent e) { events.add("destroyed " + e.getSession().getId()); }
        public void attributeAdded(AttributeEvent e) { events.add("added " + e.name); }
        public void attributeRemoved(AttributeEvent e) { events.add("removed " + e.name); }
        public void attributeReplaced(AttributeEvent e) { events.add("replaced " + e.name); }
        public void valueBound(AttributeEvent e) { events.add("bound " + e.name); }
        public void valueUnbound(AttributeEvent e) { events.add("unbound " + e.name); }
    }

    @Test
    public void createCookieAttributesExpiryAndInvalidUse() throws Exception {
        Server server = new Server();
        HashSessionManager manager = new HashSessionManager();
        Recorder recorder = new Recorder();
        manager._sessionListeners.add(recorder);
        manager._sessionAttributeListeners.add(recorder);
        SessionHandler handler = new SessionHandler(manager);
        handler.setServer(server);
        // Starting the handler puts a DefaultSessionIdManager on the server and registers it among
        // the server's beans.
        handler.start();
        assertTrue(server.sessionIdManager instanceof DefaultSessionIdManager);
        assertTrue(server.beans.contains(server.sessionIdManager));

        BaseRequest request = new BaseRequest("GET", "/");
        // Passing the request through the started handler gives it the manager, so
        // getSession(true) can create a session.
        handler.handle("/", request, request, request.response);
        HttpSession session = request.getSession(true);
        // The initializer sets the manager directly, creating a second session without going
        // through the handler.
        HttpSession other = new BaseRequest("GET", "/") {{ sessionManager = manager; }}.getSession(true);
        assertFalse(session.getId().isEmpty());
        assertNotEquals(session.getId(), other.getId());
        assertEquals("created " + session.getId(), events.get(0));
        assertSame(session, manager.getSessionById(session.getId()));

        // The first call for a session returns the JSESSIONID cookie with path "/", and a second
        // call for the same session returns null.
        HttpCookie cookie = manager.getSessionCookie(session, false);
        assertEquals("JSESSIONID", cookie.name);
        assertEquals(session.getId(), cookie.value);
        assertEquals("/", cookie.path);
        assertNull(manager.getSessionCookie(session, false));

        events.clear();
        // Storing the recorder fires "bound" before "added". Replacing it unbinds the recorder and
        // reports "replaced". Removing the String gives only "removed", since a String is not a
        // binding listener.
        session.setAttribute("user", recorder);
        session.setAttribute("user", "ann");
        session.removeAttribute("user");
        assertEquals(List.of("bound user", "added user", "unbound user", "replaced user", "removed user"), events);

        events.clear();
        ((BaseSession) session).maxIdleMs = 1;
        Thread.sleep(20);
        assertNull(manager.getSessionCookie(session, false));
        assertEquals(List.of("destroyed " + session.getId()), events);
        assertFalse(manager.sessions.containsKey(session.getId()));
        // Reading an attribute of the expired session throws IllegalStateException.
        try {
            session.getAttribute("user");
            fail();
        } catch (IllegalStateException expected) {
        }
        // The request no longer returns the expired session but a new one.
        assertNotSame(session, request.getSession(true));

        ((AbstractSessionIdManager) server.sessionIdManager).weakRandom = true;
        // A null request still gives a session that the manager can find by id.
        HttpSession detached = manager.newHttpSession(null);
        assertSame(detached, manager.getSessionById(detached.getId()));

        // Stopping the handler destroys the sessions that are left, including the one created
        // directly on the manager.
        handler.stop();
        assertTrue(manager.sessions.isEmpty());
        assertTrue(events.contains("destroyed " + other.getId()));
    }
}
