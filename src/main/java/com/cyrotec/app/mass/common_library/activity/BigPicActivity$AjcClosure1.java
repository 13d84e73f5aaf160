package com.cyrotec.app.mass.common_library.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure passed to aroundPageShowing. Its state is the activity, the saved bundle and the join
 * point, matching the parameters of doOnCreate.
 */
public class BigPicActivity$AjcClosure1 extends AroundClosure {
    public BigPicActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object obj = null;
        Object[] objArr = this.state;
        BigPicActivity.doOnCreate((BigPicActivity) objArr[0], (Bundle) objArr[1], (JoinPoint) objArr[2]);
        return obj;
    }
}
