package com.lorretec;

/**
 * The two types a SourceHandler works with: the source it checks and the result it resolves.
 */
public final class SourceParser {
    private SourceParser() {
    }

    public interface Source {
    }

    public interface Result {
    }
}
