package com.lorretec;

import java.util.Set;

/**
 * A user that a login service accepted, with the roles granted.
 */
public class AuthIdentity implements Roles {
    public final String name;
    public final Set<String> roles;

    public AuthIdentity(String name, Set<String> roles) {
        this.name = name;
        this.roles = roles;
    }

    @Override
    public boolean isUserInRole(String role, Object scope) {
        return roles.contains(role);
    }
}
