/*
 * Implements Negotiate-based HTTP authentication. It reports that every request needs
 * authentication, defers when authentication is not mandatory, answers a request without
 * credentials with a 401 and a Negotiate challenge, and turns a Negotiate token into a user result
 * through negotiate.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import com.lorretec.AuthRequest.HttpRequest;

public class SpnegoAuthenticator
    extends BaseAuthenticator
{
    public static final Logger LOGGER = LoggerFactory.getLogger(SpnegoAuthenticator.class.getName());

    /**
     * Returned by getAuthMethod and stored in each successful result. The String constructor
     * replaces the default.
     */
    public String authMethod = "SPNEGO";

    public SpnegoAuthenticator()
    {
    }

    public SpnegoAuthenticator(String method)
    {
        authMethod = method;
    }

    @Override
    public String getAuthMethod()
    {
        return authMethod;
    }

    @Override
    public boolean isAuthenticationNeeded(AuthRequest req, HttpResponseApi res, boolean check, AuthState.IdentifiedState validity)
    {
        return true;
    }

    @Override
    public AuthState authenticate(AuthRequest req, HttpResponseApi response, boolean mandatoryAuth) throws AuthException
    {
        HttpRequest request = (HttpRequest)req;
        HttpResponse httpResponse = (HttpResponse)response;
        String header = request.getHeader("Authorization");

        if(!mandatoryAuth)
            return new DeferredAuth(this);
                
        if(header==null)
        {
            // A response that is already deferred gets no challenge, only an unauthenticated
            // result.
            if (DeferredAuth.isDeferred(httpResponse))
                return AuthState.UNAUTHENTICATED;

            LOGGER.debug("SpengoAuthenticator: sending challenge");
            httpResponse.setHeader("WWW-Authenticate","Negotiate");
            httpResponse.setStatus(401);
            return AuthState.CHALLENGE;
        }
        else if(header.startsWith("Negotiate"))
        {
            // substring(10) removes the "Negotiate" prefix and the space after it, leaving the
            // token. A null identity falls through to the unauthenticated result.
            AuthIdentity identity = negotiate(null, header.substring(10), req);
            if(identity!=null)
                return new UserAuthResult(authMethod,identity);
        }

        return AuthState.UNAUTHENTICATED;
    }
}
