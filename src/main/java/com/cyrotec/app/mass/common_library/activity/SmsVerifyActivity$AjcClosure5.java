/*
 * Runs the onResume body inside an AspectJ around-closure. run takes the activity and the
 * JoinPoint from state slots 0 and 1, calls handleOnResume and returns null.
 */
package com.cyrotec.app.mass.common_library.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmsVerifyActivity$AjcClosure5 extends AroundClosure {
    public SmsVerifyActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SmsVerifyActivity.handleOnResume((SmsVerifyActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
