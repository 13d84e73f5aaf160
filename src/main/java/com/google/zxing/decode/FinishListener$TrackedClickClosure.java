/*
 * AroundClosure whose run unpacks the same four-element state and calls
 * FinishListener.onClickTracked. Proceeding from aroundClick therefore passes the click on to the
 * interaction advice. run returns null.
 */
package com.google.zxing.decode;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FinishListener$TrackedClickClosure extends AroundClosure {
    public FinishListener$TrackedClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FinishListener.onClickTracked((FinishListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
