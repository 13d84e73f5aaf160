/*
 * Holds the activity, bundle and join point so onCreateBody can run later.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] args) {
        super(args);
    }

    /**
     * Ignores args and reads the stored state in the array order that onCreate uses.
     */
    public Object run(Object[] args) {
        Object[] state = super.state;
        LoadPluginActivity.onCreateBody((LoadPluginActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
