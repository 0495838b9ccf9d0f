package com.lorretec;

import com.github.tvbox.osc.bean.MoreSourceBean;
import kotlin.jvm.functions.Function1;

/**
 * Predicate that is true when a bean's source URL equals selectUrl. A null bean fails the
 * parameter check.
 */
public final class SourceUrlMatcher extends KotlinLambda<Boolean> implements Function1<MoreSourceBean, Boolean> {
    public final String selectUrl;

    public SourceUrlMatcher(String str) {
        super(1);
        this.selectUrl = str;
    }

    @Override
    public final Boolean invoke(MoreSourceBean it) {
        Preconditions.checkNotNullParameter(it, "it");
        return Boolean.valueOf(Preconditions.areEqual(it.getSourceUrl(), this.selectUrl));
    }
}
