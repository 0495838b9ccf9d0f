/*
 * A shared Kotlin one-argument function that returns its String argument unchanged, null included.
 */
package com.lorretec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IdentityStringTransform extends Lambda<String> implements Function1<String, String> {
    public static final IdentityStringTransform INSTANCE;
    @Override
    public final String invoke(String string) {
        return string;
    }

    static {
        INSTANCE = new IdentityStringTransform();
    }

    public IdentityStringTransform() {
        // Arity 1 matches the single parameter of Function1.
        super(1);
    }
}
