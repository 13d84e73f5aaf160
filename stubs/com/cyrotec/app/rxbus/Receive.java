package com.cyrotec.app.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host app's event bus (outside this plug-in): marks a receiver of a tag. The
 * bus itself reads the hand-written {@code <class>$$EventBinder}, not this mark.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Receive {
    String tag();

    /** 0: the posting thread, 1: the main thread. */
    int thread() default 0;
}
