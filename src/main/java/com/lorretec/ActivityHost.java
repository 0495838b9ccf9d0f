package com.lorretec;

import android.content.Context;

/** A screen part that can hand out its context. */
public interface ActivityHost {
    Context getContext();
}
