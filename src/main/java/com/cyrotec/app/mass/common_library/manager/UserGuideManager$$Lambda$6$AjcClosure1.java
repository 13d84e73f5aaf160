/*
 * AroundClosure that ignores its argument array and unpacks the state captured at construction as
 * a UserGuideManager$$Lambda$6, a View and a JoinPoint. It passes them to that class's onClickBody
 * and returns null.
 */
package com.cyrotec.app.mass.common_library.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserGuideManager$$Lambda$6$AjcClosure1 extends AroundClosure {
	public UserGuideManager$$Lambda$6$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		UserGuideManager$$Lambda$6.onClickBody((UserGuideManager$$Lambda$6) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
