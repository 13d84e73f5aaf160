/*
 * Runs the onStart body inside an AspectJ around-closure. run takes the activity and the JoinPoint
 * from state slots 0 and 1, calls handleOnStart and returns null.
 */
package com.cyrotec.app.mass.common_library.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmsVerifyActivity$AjcClosure3 extends AroundClosure {
    public SmsVerifyActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SmsVerifyActivity.handleOnStart((SmsVerifyActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
