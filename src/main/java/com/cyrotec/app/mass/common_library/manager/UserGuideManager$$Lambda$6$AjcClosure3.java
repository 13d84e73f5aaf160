/*
 * Runs UserGuideManager$$Lambda$6.onClickInteraction with the instance, clicked view and join
 * point kept in state slots 0–2, and always returns null.
 */
package com.cyrotec.app.mass.common_library.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserGuideManager$$Lambda$6$AjcClosure3 extends AroundClosure {
	public UserGuideManager$$Lambda$6$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		// Slots are cast by position, so the state array must hold the instance, the view and then
		// the join point.
		UserGuideManager$$Lambda$6.onClickInteraction((UserGuideManager$$Lambda$6) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
