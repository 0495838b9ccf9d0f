package com.lorretec;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 元素是 FilterResultItem 时返回它，否则返回 null
 */
public final class ItemTypeFilter extends Lambda<FilterResultItem> implements Function1<CoroutineContext.Element, FilterResultItem> {
    public static final ItemTypeFilter INSTANCE = new ItemTypeFilter();

    public ItemTypeFilter() {
        super(1);
    }

    @Override
    public final FilterResultItem invoke(CoroutineContext.Element element) {
        // Any other element, including null, gives null.
        if (!(element instanceof FilterResultItem)) {
            element = null;
        }
        return (FilterResultItem) element;
    }
}
