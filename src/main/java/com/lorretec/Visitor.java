package com.lorretec;

/**
 * Visits the items of a {@link Cache} one by one. visit answers what the walk does next: 0 goes
 * on, 1 stops, 2 removes the item and goes on, 3 removes it and stops.
 *
 * @param <T> the item type
 * @param <R> the result a walk yields to callers that keep one
 */
public interface Visitor<T, R> {

    int visit(T item);

    /** Runs once before the first item. */
    default void beginVisit() {
    }

    /** Runs once after the walk ends, stopped or not. */
    default void endVisit() {
    }
}
