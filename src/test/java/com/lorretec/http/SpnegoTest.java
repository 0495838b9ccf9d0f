/*
 * Checks how SpnegoAuthenticator answers three kinds of request and how ConstraintSecurityHandler
 * passes its challenge on. A request with no Authorization header is challenged when the last
 * argument is true. It gets a deferred answer when that argument is false. A request carrying a
 * Negotiate token is refused. The second test runs a whole request through a started handler whose
 * only constraint requires a user on every path.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorretec.AuthState;
import com.lorretec.BaseRequest;
import com.lorretec.ConstraintMapping;
import com.lorretec.ConstraintMappingEntry;
import com.lorretec.ConstraintSecurityHandler;
import com.lorretec.DeferredAuth;
import com.lorretec.SpnegoAuthenticator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SpnegoTest {

    @Test
    public void challengeDeferralAndRefusedToken() throws Exception {
        SpnegoAuthenticator spnego = new SpnegoAuthenticator();
        BaseRequest request = new BaseRequest("GET", "/");
        // With no Authorization header and true as the last argument, the authenticator writes the
        // 401 itself and asks for Negotiate with no token data.
        assertSame(AuthState.CHALLENGE, spnego.authenticate(request, request.response, true));
        assertEquals(401, request.response.status);
        assertEquals("Negotiate", request.response.headers.get("WWW-Authenticate"));

        BaseRequest optional = new BaseRequest("GET", "/");
        AuthState deferred = spnego.authenticate(optional, optional.response, false);
        assertTrue(deferred instanceof DeferredAuth);
        // Asking the DeferredAuth later returns the same object and writes nothing, so the
        // response keeps its default 200.
        assertSame(deferred, ((DeferredAuth) deferred).authenticate(optional));
        assertEquals(200, optional.response.status);

        BaseRequest token = new BaseRequest("GET", "/");
        token.headers.put("Authorization", "Negotiate YIIBhg==");
        // A token that is not accepted gives UNAUTHENTICATED, not CHALLENGE, so no fresh 401 and
        // Negotiate header is expected here.
        assertSame(AuthState.UNAUTHENTICATED, spnego.authenticate(token, token.response, true));
    }

    @Test
    public void securityHandlerSendsChallenge() {
        List<String> log = new ArrayList<>();
        ConstraintMapping anyUser = new ConstraintMapping();
        anyUser.authRequired = true;
        anyUser.authenticate = true;
        ConstraintSecurityHandler handler = new ConstraintSecurityHandler();
        handler.authenticator = new SpnegoAuthenticator();
        handler.constraintMappings.add(new ConstraintMappingEntry("/*", null, anyUser));
        handler.setWrappedHandler(new RecordingHandler(log));
        handler.start();
        BaseRequest request = new BaseRequest("GET", "/report");
        handler.handle("/report", request, request, request.response);
        assertEquals(401, request.response.status);
        assertTrue(request.handled);
        // Only the start entry is logged: start() reached the wrapped handler, but the challenged
        // request never did.
        assertEquals(List.of("inner started"), log);
    }
}
