package com.lorretec;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * Session manager that keeps its sessions in memory by id. While running, a scavenger invalidates
 * sessions idle longer than their limit every scavengePeriodMs.
 */
public class HashSessionManager extends AbstractSessionManager {
    public final Map<String, SessionImpl> sessions = new ConcurrentHashMap<>();
    public long scavengePeriodMs = 30000L;
    public Timer timer;

    @Override
    public HttpSession newHttpSession(HttpRequest request) {
        SessionImpl session = new SessionImpl(this, request);
        addSession(session, true);
        return session;
    }

    /** Invalidates every session whose idle limit has passed. */
    public void scavenge() {
        long now = System.currentTimeMillis();
        for (SessionImpl session : new ArrayList<>(sessions.values())) {
            if (session.maxIdleMs > 0 && session.getLastAccessed() + session.maxIdleMs < now) {
                session.invalidate();
            }
        }
    }

    @Override
    public void doStart() {
        super.doStart();
        timer = new Timer("HashSessionScavenger", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                scavenge();
            }
        }, scavengePeriodMs, scavengePeriodMs);
    }

    @Override
    public void doStop() throws InterruptedException, SocketException {
        timer.cancel();
        super.doStop();
    }
}
