/*
 * Innermost click closure, run by aroundInteraction. run passes the activity, the clicked View and
 * the JoinPoint from state to dispatchClick, which performs the action for that view.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmsVerifyActivity$AjcClosure7 extends AroundClosure {
    public SmsVerifyActivity$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SmsVerifyActivity.dispatchClick((SmsVerifyActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
