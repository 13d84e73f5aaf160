/*
 * Closure whose run unpacks the listener, view and join point stored at construction and passes
 * them to saveCurrentImage. This lets the save body be handed to EventHandler as a single object.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BigPicActivity$2$AjcClosure1 extends AroundClosure {
    public BigPicActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots must keep the order onClickAdvised fills them in: listener, view, join point.
        BigPicActivity$2.saveCurrentImage((BigPicActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
