package com.lorretec;

import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * Session ids in use, each with the sessions (one a context) that share it. A node id is the
 * cluster id plus "." and the worker name when one is set.
 */
public class DefaultSessionIdManager extends AbstractSessionIdManager {
    public final Map<String, Collection<WeakReference<HttpSession>>> sessionRefs = new HashMap<>();
    public String workerName;

    public synchronized void addSession(HttpSession session) {
        String id = getClusterId(session.getId());
        sessionRefs.computeIfAbsent(id, key -> new HashSet<>()).add(new WeakReference<>(session));
    }

    public synchronized boolean isIdInUse(String id) {
        return sessionRefs.containsKey(id);
    }

    /** The id without the ".worker" suffix of a node id. */
    public String getClusterId(String nodeId) {
        int dot = nodeId.lastIndexOf('.');
        return dot > 0 ? nodeId.substring(0, dot) : nodeId;
    }

    public String getNodeId(String clusterId, HttpRequest request) {
        return workerName == null ? clusterId : clusterId + '.' + workerName;
    }

    @Override
    public synchronized void doStop() throws InterruptedException, SocketException {
        sessionRefs.clear();
    }
}
