/*
 * Checks ConstraintSecurityHandler, which matches a request's path and method against its
 * mappings. A matching request is passed to the wrapped RecordingHandler, refused with 403, or,
 * under an integral constraint, redirected to HTTPS. The redirect happens only when
 * SecurityContext.CURRENT holds a config with an integral port, and the test removes that context
 * afterwards. The shared log shows which requests reached the inner handler. A second test covers
 * ConfidentialityLevel lookup by number and combining.
 */
package com.lorretec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorretec.AuthIdentity;
import com.lorretec.BaseRequest;
import com.lorretec.ConfidentialityLevel;
import com.lorretec.ConstraintMapping;
import com.lorretec.ConstraintMappingEntry;
import com.lorretec.ConstraintSecurityHandler;
import com.lorretec.SecurityConfig;
import com.lorretec.SecurityContext;
import com.lorretec.UserAuthResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class ConstraintSecurityTest {
    /**
     * Filled by the wrapped handler; the assertions compare its exact order and size.
     */
    private final List<String> log = new ArrayList<>();

    @After
    public void clearContext() {
        // The redirect case sets CURRENT, and removing it stops a later test from inheriting the
        // integral port.
        SecurityContext.CURRENT.remove();
    }

    private ConstraintSecurityHandler handler() {
        ConstraintMapping admins = new ConstraintMapping();
        admins.authRequired = true;
        admins.roles.add("admin");
        ConstraintMapping forbidden = new ConstraintMapping();
        forbidden.forbidden = true;
        ConstraintMapping integral = new ConstraintMapping();
        integral.setDataConstraint(ConfidentialityLevel.Integral);
        ConstraintSecurityHandler handler = new ConstraintSecurityHandler();
        handler.constraintMappings.add(new ConstraintMappingEntry("/admin/*", "GET", admins));
        handler.constraintMappings.add(new ConstraintMappingEntry("/admin/*", "POST", forbidden));
        handler.constraintMappings.add(new ConstraintMappingEntry("/secure/*", null, integral));
        handler.setWrappedHandler(new RecordingHandler(log));
        handler.start();
        return handler;
    }

    /**
     * One BaseRequest serves as both request and response holder. With null roles no auth state is
     * set and the request stays anonymous. The URI is also passed as the target.
     */
    private static BaseRequest send(ConstraintSecurityHandler handler, String method, String uri, Set<String> roles) {
        BaseRequest request = new BaseRequest(method, uri);
        if (roles != null) request.authState = new UserAuthResult("BASIC", new AuthIdentity("ann", roles));
        handler.handle(request.requestURI, request, request, request.response);
        return request;
    }

    @Test
    public void methodMappingRolesAndIntegralRedirect() {
        ConstraintSecurityHandler handler = handler();
        assertEquals(403, send(handler, "GET", "/admin/users", null).response.status);
        assertEquals(403, send(handler, "GET", "/admin/users", Set.of("guest")).response.status);
        assertEquals(200, send(handler, "GET", "/admin/users", Set.of("admin")).response.status);
        // The forbidden mapping wins even for an admin; the request is marked handled and never
        // reaches the inner handler.
        BaseRequest post = send(handler, "POST", "/admin/users", Set.of("admin"));
        assertEquals(403, post.response.status);
        assertTrue(post.handled);
        assertEquals(200, send(handler, "GET", "/public", null).response.status);
        // Only two requests got through: the admin GET, and /public, which no mapping covers.
        assertEquals(List.of("inner started", "handled /admin/users", "handled /public"), log);

        // Without a SecurityContext there is no port to redirect to, so the integral constraint
        // refuses with 403 and the reason "!Integral".
        BaseRequest refused = send(handler, "GET", "/secure/page?q=1", null);
        assertEquals(403, refused.response.status);
        assertEquals("!Integral", refused.response.reason);

        SecurityConfig config = new SecurityConfig();
        config.integralPort = 8443;
        SecurityContext.CURRENT.set(new SecurityContext(config));
        // With integral port 8443, the redirect keeps the path and the query "?q=1", targets https
        // on localhost, and sends an empty body. A log size of 3 shows that neither /secure
        // request reached the inner handler.
        BaseRequest redirected = send(handler, "GET", "/secure/page?q=1", null);
        assertEquals(302, redirected.response.status);
        assertEquals("https://localhost:8443/secure/page?q=1", redirected.response.headers.get("Location"));
        assertEquals("0", redirected.response.headers.get("Content-Length"));
        assertEquals(3, log.size());
    }

    @Test
    public void confidentialityLevels() {
        // get maps -1 to None and 2 to Confidential; combining Confidential with Integral gives
        // Integral.
        assertSame(ConfidentialityLevel.None, ConfidentialityLevel.get(-1));
        assertSame(ConfidentialityLevel.Confidential, ConfidentialityLevel.get(2));
        assertSame(ConfidentialityLevel.Integral, ConfidentialityLevel.Confidential.combine(ConfidentialityLevel.Integral));
        // Only -1 to 2 are accepted. The return skips the AssertionError at the end, which is
        // reached only if get(3) fails to throw.
        try {
            ConfidentialityLevel.get(3);
        } catch (IllegalArgumentException e) {
            assertEquals("Expected -1, 0, 1, or 2, not: 3", e.getMessage());
            return;
        }
        throw new AssertionError();
    }
}
