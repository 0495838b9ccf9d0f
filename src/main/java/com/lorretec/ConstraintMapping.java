package com.lorretec;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * What one path and method require: forbidden, an authenticated user (any, or one of roles), and
 * the data protection level.
 */
public class ConstraintMapping {
    public boolean forbidden;
    /** A user must be checked at all. */
    public boolean authRequired;
    /** Any authenticated user passes, whatever the roles. */
    public boolean authenticate;
    public final Set<String> roles = new CopyOnWriteArraySet<>();
    public ConfidentialityLevel dataConstraint;

    /** Combines with the level already set, keeping the lower. */
    public void setDataConstraint(ConfidentialityLevel level) {
        dataConstraint = dataConstraint == null ? level : dataConstraint.combine(level);
    }

    /**
     * Adds other's requirements: a forbidden one forbids; an unchecked one leaves no check; else
     * any-user or the roles join in.
     */
    public void merge(ConstraintMapping other) {
        if (other.forbidden) {
            forbidden = true;
        } else if (!other.authRequired) {
            authRequired = false;
            authenticate = false;
            roles.clear();
        } else if (other.authenticate) {
            authRequired = true;
            authenticate = true;
        } else if (!authenticate) {
            authRequired = true;
            roles.addAll(other.roles);
        }
        if (other.dataConstraint != null) setDataConstraint(other.dataConstraint);
    }
}
