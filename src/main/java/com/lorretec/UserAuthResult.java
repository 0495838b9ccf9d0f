package com.lorretec;

/**
 * A request authenticated as a user by an auth method.
 */
public class UserAuthResult implements AuthState.IdentifiedState {
    public final String authMethod;
    public final AuthIdentity identity;

    public UserAuthResult(String authMethod, AuthIdentity identity) {
        this.authMethod = authMethod;
        this.identity = identity;
    }

    @Override
    public String getAuthMethod() {
        return authMethod;
    }

    @Override
    public Roles getUserIdentity() {
        return identity;
    }
}
