/*
 * AroundClosure whose run unpacks its state (listener, dialog, boxed int, join point) and calls
 * FinishListener.onClickDirect, which finishes the activity. The args passed to run are ignored,
 * and run returns null.
 */
package com.google.zxing.decode;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FinishListener$DirectClickClosure extends AroundClosure {
    public FinishListener$DirectClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FinishListener.onClickDirect((FinishListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
