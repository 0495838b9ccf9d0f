/*
 * One-argument Kotlin predicate that is true for a MoreSourceBean whose source URL equals
 * selectUrl; areEqual also counts two nulls as equal.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.MoreSourceBean;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SourceUrlMatcher extends Lambda<Boolean> implements Function1<MoreSourceBean, Boolean> {
    public final String selectUrl;

    public SourceUrlMatcher(String selectUrl) {
        // Declares the lambda's arity as one.
        super(1);
        this.selectUrl = selectUrl;
    }

    @Override
    public final Boolean invoke(MoreSourceBean it) {
        // A null bean throws here before any comparison.
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(Intrinsics.areEqual(it.getSourceUrl(), this.selectUrl));
    }
}
