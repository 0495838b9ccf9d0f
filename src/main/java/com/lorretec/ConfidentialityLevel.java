/*
 * Three ordered confidentiality levels, built from an int constraint and combined by taking the
 * lower-ordered one.
 */
package com.lorretec;

public enum ConfidentialityLevel {
    None,
    Integral,
    Confidential;

    /**
     * Accepts -1 to 2: both -1 and 0 give None, 1 gives Integral and 2 gives Confidential;
     * anything else throws IllegalArgumentException.
     */
    public static ConfidentialityLevel get(int dataConstraint) {
        if (dataConstraint < -1 || dataConstraint > 2) {
            throw new IllegalArgumentException(TextBuilder.concat("Expected -1, 0, 1, or 2, not: ", dataConstraint));
        }
        return dataConstraint == -1 ? None : values()[dataConstraint];
    }

    /**
     * Returns whichever level has the lower ordinal, e.g. Confidential.combine(Integral) gives
     * Integral; equal levels return other.
     */
    public ConfidentialityLevel combine(ConfidentialityLevel other) {
        return compareTo(other) >= 0 ? other : this;
    }
}
