/*
 * Base for throwable callbacks usable as a Kotlin Function1; subclasses implement handle.
 */
package com.lorretec;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public abstract class ThrowableHandler implements Function1<Throwable,Unit>{

    public abstract void handle(Throwable th);


}
