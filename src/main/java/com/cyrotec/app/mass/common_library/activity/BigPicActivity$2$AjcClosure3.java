/*
 * Closure whose run unpacks the listener, view and join point stored at construction and passes
 * them to onClickAdvised. This lets onClick hand its body to EventHandler.aroundClick.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BigPicActivity$2$AjcClosure3 extends AroundClosure {
    public BigPicActivity$2$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots must keep the order onClick fills them in: this listener, the clicked view,
        // the click join point.
        BigPicActivity$2.onClickAdvised((BigPicActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
