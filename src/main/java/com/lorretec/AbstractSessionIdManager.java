package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.security.SecureRandom;
import java.util.Random;

/**
 * The random source of session ids, set up when started: secure where the platform has it,
 * otherwise a plain Random that ids then mix with other values (weakRandom).
 */
public abstract class AbstractSessionIdManager extends AbstractLifeCycle implements SessionIdManager {
    public static final Logger LOG = LoggerFactory.getLogger("org.eclipse.jetty.server.session");

    public Random random;
    public boolean weakRandom;
    /** Reseed about once in this many ids; 0 never. */
    public long reseed = 100000L;

    @Override
    public void doStart() {
        if (random == null) {
            try {
                random = new SecureRandom();
            } catch (RuntimeException e) {
                LOG.warn("Could not generate SecureRandom for session-id randomness", e);
                random = new Random();
                weakRandom = true;
            }
        }
    }
}
