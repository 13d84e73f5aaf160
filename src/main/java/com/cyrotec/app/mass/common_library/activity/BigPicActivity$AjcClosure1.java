/*
 * Closure whose run unpacks the activity, saved state and join point stored at construction and
 * passes them to doOnCreate, so onCreate can give the page setup to
 * EventHandler.aroundPageShowing.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BigPicActivity$AjcClosure1 extends AroundClosure {
    public BigPicActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BigPicActivity.doOnCreate((BigPicActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
