/*
 * Outer click closure, run by aroundClick. run hands the activity, View and JoinPoint in state to
 * handleOnClick, which wraps the same arguments in the inner closure for aroundInteraction.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmsVerifyActivity$AjcClosure9 extends AroundClosure {
    public SmsVerifyActivity$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SmsVerifyActivity.handleOnClick((SmsVerifyActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
