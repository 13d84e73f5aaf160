/*
 * AroundClosure that ignores its argument array and unpacks the listener, View and JoinPoint
 * captured at construction. It calls UserGuideManager$$Lambda$4.onClickBody and returns null.
 * onClickInteraction hands it to EventHandler.
 */
package com.cyrotec.app.mass.common_library.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserGuideManager$$Lambda$4$AjcClosure1 extends AroundClosure {
	public UserGuideManager$$Lambda$4$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		UserGuideManager$$Lambda$4.onClickBody((UserGuideManager$$Lambda$4) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
