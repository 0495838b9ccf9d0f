package com.lorretec;

/**
 * Authentication put off until a constraint needs it. When it runs, the authenticator is given
 * DEFERRED_RESPONSE, so it answers without sending a challenge.
 */
public class DeferredAuth implements AuthState.Authenticator {
    public static final HttpResponse DEFERRED_RESPONSE = new BaseResponse();

    public final BaseAuthenticator authenticator;

    public DeferredAuth(BaseAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public static boolean isDeferred(HttpResponse response) {
        return response == DEFERRED_RESPONSE;
    }

    /** The user when the request carries valid credentials; otherwise still deferred. */
    @Override
    public AuthState authenticate(AuthRequest request) {
        try {
            AuthState state = authenticator.authenticate(request, DEFERRED_RESPONSE, true);
            if (state instanceof AuthState.IdentifiedState) return state;
        } catch (AuthException e) {
            SpnegoAuthenticator.LOGGER.debug("deferred authentication failed: {}", e.getMessage());
        }
        return this;
    }
}
