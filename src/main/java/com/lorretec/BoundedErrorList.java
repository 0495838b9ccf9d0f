package com.lorretec;

import java.util.ArrayList;

import org.jsoup.parser.ParseError;

/**
 * The cap is only reported by canAddError. add itself does not check maxSize, so callers must ask
 * first.
 */
public class BoundedErrorList extends ArrayList<ParseError> {

    private final int initialCapacity;

    private final int maxSize;

    /**
     * Constructs an empty list with the specified initial capacity.
     *
     * @param   initialCapacity   the initial capacity of the list
     * @throws  IllegalArgumentException if the specified initial capacity
     *          is negative
     */
    public BoundedErrorList(int initialCapacity, int maxSize) {
        super(initialCapacity);
        this.initialCapacity = initialCapacity;
        this.maxSize = maxSize;
    }

    /**
     * Factory method for creating an empty list that accepts no errors.
     * @return the list
     */
    public static BoundedErrorList noTracking() {
        // A cap of 0 makes canAddError always false.
        return new BoundedErrorList(0, 0);
    }

    /**
     * Factory method for creating an empty list with the specified maximum
     * length.
     * @param maxLength - the max length of the list
     * @return the list
     */
    public static BoundedErrorList tracking(int maxLength) {
        return new BoundedErrorList(16, maxLength);
    }

    /**
     * Copy constructor
     * @param errorList - the tracked error list
     */
    public BoundedErrorList(BoundedErrorList errorList) {
        // Copies capacity and cap but no elements, so the new list starts empty.
        this(errorList.initialCapacity, errorList.maxSize);
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean canAddError() {
        return size() < maxSize;
    }

    @Override
    public Object clone() {
        // The shallow copy keeps the elements and also initialCapacity and maxSize, since clone
        // copies every field.
        return super.clone();
    }
}
