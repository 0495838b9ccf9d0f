/*
 * A keyed, titled item that can test whether an object matches it.
 */
package com.lorretec;

public interface TaggedItem<T> extends KeyedMatcher, Titled {

    String getKey();

    boolean matches(Object object);
}
