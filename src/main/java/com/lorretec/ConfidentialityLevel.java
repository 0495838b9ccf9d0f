package com.lorretec;

public enum ConfidentialityLevel {
    None,
    Integral,
    Confidential;

    public static ConfidentialityLevel get(int monitorStatus) {
        if (monitorStatus < -1 || monitorStatus > 2) {
            throw new IllegalArgumentException(TextBuilder.concat("Expected -1, 0, 1, or 2, not: ", monitorStatus));
        }
        // -1 maps to None, as 0 does. 1 and 2 pick Integral and Confidential by ordinal.
        return monitorStatus == -1 ? None : values()[monitorStatus];
    }

    public ConfidentialityLevel combine(ConfidentialityLevel integrity) {
        // Keeps the lower of the two levels by declaration order.
        return compareTo(integrity) >= 0 ? integrity : this;
    }
}
