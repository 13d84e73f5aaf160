/*
 * Closure holding the view, the clicked child and the join point; running it calls
 * SelectLocationView.handleClick.
 */
package com.cyrotec.app.mass.common_library.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectLocationView$AjcClosure1 extends AroundClosure {
	public SelectLocationView$AjcClosure1(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		// The slots follow the array built in aroundOnClick: view, clicked child, join point.
		Object[] state = super.state;
		SelectLocationView.handleClick((SelectLocationView)state[0],
		(View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
