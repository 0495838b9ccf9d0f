package com.lorretec;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * Handler that lets a request through to the handler it wraps only when its constraint allows:
 * data protection first, then authentication and roles when the constraint requires them.
 */
public abstract class SecurityHandler extends HandlerWrapper {
    /** A user with no roles, for requests not authenticated as anyone. */
    public static final Roles NO_ROLES = (role, scope) -> false;

    public BaseAuthenticator authenticator;

    public abstract Object findConstraint(String pathInContext, BaseRequest request);

    public abstract boolean checkUserDataPermissions(String pathInContext, BaseRequest request, BaseResponse response, Object constraint);

    public abstract boolean isAuthRequired(BaseRequest request, BaseResponse response, Object constraint);

    public abstract boolean checkRoles(String pathInContext, BaseRequest request, BaseResponse response, Object constraint, Roles roles);

    @Override
    public void handle(String target, BaseRequest baseRequest, HttpRequest request, HttpResponse response) {
        BaseResponse baseResponse = baseRequest.response;
        Object constraint = findConstraint(target, baseRequest);
        if (!checkUserDataPermissions(target, baseRequest, baseResponse, constraint)) {
            if (!baseRequest.handled) {
                baseResponse.sendError(403, null);
                baseRequest.handled = true;
            }
            return;
        }
        boolean mandatory = isAuthRequired(baseRequest, baseResponse, constraint);
        AuthState state = baseRequest.authState;
        try {
            if (state == null || state == AuthState.NOT_CHECKED) {
                state = authenticator != null ? authenticator.authenticate(request, response, mandatory) : AuthState.UNAUTHENTICATED;
            }
        } catch (AuthException e) {
            baseResponse.sendError(500, e.getMessage());
            baseRequest.handled = true;
            return;
        }
        baseRequest.authState = state;
        // A challenge or failure has already been written by the authenticator.
        if (state instanceof AuthState.FailureState) {
            baseRequest.handled = true;
            return;
        }
        Roles roles = state instanceof AuthState.IdentifiedState ? ((AuthState.IdentifiedState) state).getUserIdentity() : NO_ROLES;
        if (mandatory && !checkRoles(target, baseRequest, baseResponse, constraint, roles)) {
            baseResponse.sendError(403, "!role");
            baseRequest.handled = true;
            return;
        }
        super.handle(target, baseRequest, request, response);
    }
}
