/*
 * Authentication states are modelled as marker interfaces plus shared singleton constants.
 * Authenticator turns an AuthRequest into a new state, IdentifiedState carries the auth method and
 * roles, and WrappedState exposes the HTTP request and response. Only CHALLENGE and FAILURE
 * implement FailureState, so an instanceof FailureState check matches both of them but not
 * UNAUTHENTICATED or NOT_CHECKED.
 */
package com.lorretec;

import com.lorretec.AuthRequest.HttpRequest;

public interface AuthState {

    interface FailureState extends AuthState { }


    public interface Authenticator extends AuthState {

        AuthState authenticate(AuthRequest authRequest);
    }


    public interface IdentifiedState extends AuthState {
        String getAuthMethod();
        Roles getUserIdentity();
    }


    public interface WrappedState extends AuthState {

        HttpResponse getResponse();

        HttpRequest getRequest();
    }

    /**
     * The constants are anonymous singletons, so they are compared by identity; toString supplies
     * only a readable label.
     */
    final static AuthState UNAUTHENTICATED = new AuthState() {
        public String toString() { return "UNAUTHENTICATED"; };
    };

    final static AuthState NOT_CHECKED = new AuthState() {
        public String toString() { return "NOT CHECKED"; };
    };

    final static AuthState CHALLENGE = new FailureState() {
        public String toString() { return "CHALLENGE"; };
    };

    /**
     * Failed authentication
     */
    final static AuthState FAILURE =  new FailureState() {
        public String toString() { return "FAILURE"; };
    };
}
