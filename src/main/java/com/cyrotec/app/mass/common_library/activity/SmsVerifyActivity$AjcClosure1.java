/*
 * Runs the onCreate body inside an AspectJ around-closure. The state holds the activity, the
 * Bundle and the JoinPoint, and run unpacks them in that order to call handleOnCreate.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmsVerifyActivity$AjcClosure1 extends AroundClosure {
    public SmsVerifyActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SmsVerifyActivity.handleOnCreate((SmsVerifyActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
