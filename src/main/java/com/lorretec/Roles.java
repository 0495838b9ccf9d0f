package com.lorretec;

/**
 * The roles a user holds.
 */
public interface Roles {
    /** Whether the user holds role; scope may narrow role names and is null for none. */
    boolean isUserInRole(String role, Object scope);
}
