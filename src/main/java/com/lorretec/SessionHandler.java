package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.net.SocketException;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * Handler that gives requests its session manager, then hands them to the handler it wraps. The
 * manager starts and stops with it.
 */
public class SessionHandler extends HandlerWrapper {
    public static final Logger LOG = LoggerFactory.getLogger("org.eclipse.jetty.server.session");

    public final AbstractSessionManager sessionManager;

    public SessionHandler(AbstractSessionManager sessionManager) {
        this.sessionManager = sessionManager;
        sessionManager.sessionHandler = this;
    }

    @Override
    public void handle(String target, BaseRequest baseRequest, HttpRequest request, HttpResponse response) {
        baseRequest.sessionManager = sessionManager;
        super.handle(target, baseRequest, request, response);
    }

    @Override
    public void doStart() {
        sessionManager.start();
        super.doStart();
    }

    @Override
    public void doStop() throws InterruptedException, SocketException {
        super.doStop();
        sessionManager.stop();
    }
}
