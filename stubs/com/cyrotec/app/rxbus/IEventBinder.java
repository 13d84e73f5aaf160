package com.cyrotec.app.rxbus;

/** Stand-in for the host app's event bus (outside this plug-in): subscribes a target's receivers. */
public interface IEventBinder<T> {
    UnBinder binding(Object target);
}
