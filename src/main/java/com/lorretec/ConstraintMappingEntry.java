package com.lorretec;

/**
 * A constraint for the requests whose path matches pathSpec and whose method is method (null for
 * every method).
 */
public class ConstraintMappingEntry {
    public final String pathSpec;
    public final String method;
    public final ConstraintMapping constraint;

    public ConstraintMappingEntry(String pathSpec, String method, ConstraintMapping constraint) {
        this.pathSpec = pathSpec;
        this.method = method;
        this.constraint = constraint;
    }
}
