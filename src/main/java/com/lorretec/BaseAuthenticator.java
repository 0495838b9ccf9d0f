package com.lorretec;

/**
 * Authenticator that checks credentials with a login service.
 */
public abstract class BaseAuthenticator {
    public SpnegoLoginService loginService = new SpnegoLoginService();

    public abstract String getAuthMethod();

    /** Authenticates request; without mandatory a method may defer the check. */
    public abstract AuthState authenticate(AuthRequest request, HttpResponseApi response, boolean mandatory) throws AuthException;

    /** Whether the response to an authenticated request still needs securing. */
    public abstract boolean isAuthenticationNeeded(AuthRequest request, HttpResponseApi response, boolean mandatory, AuthState.IdentifiedState user);

    /** The user that the login service accepts for the credentials, or null. */
    public AuthIdentity negotiate(String user, String credentials, AuthRequest request) {
        return loginService.login(user, credentials);
    }
}
