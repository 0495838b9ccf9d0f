package com.lorretec;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Shared string building helpers, and text colour from a colour resource.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    /** A StringBuilder that starts with text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Same as newBuilder. */
    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    /** first followed by second. */
    public static String append(String first, String second) {
        return first + second;
    }

    /** first followed by second, each as String.valueOf gives it. */
    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** The parts joined in order, built in a StringBuilder of the given capacity. */
    public static String buildString(int capacity, String... parts) {
        StringBuilder builder = new StringBuilder(capacity);
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Colours the text of textView with the colour resource colorRes. */
    public static void setTextColorRes(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** builder with each part appended in order, as a String. */
    public static String appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
