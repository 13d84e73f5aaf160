package com.cyrotec.app.fetchers.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the host app's network layer (outside this plug-in): a request class's POST path. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Post {
    /** The path. */
    String a();

    /** A flag of the host's client; the stand-in does not read it. */
    boolean d() default true;
}
