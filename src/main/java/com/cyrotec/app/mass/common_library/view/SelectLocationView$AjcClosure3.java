/*
 * Closure that onClick hands to EventHandler.aroundClick; running it calls
 * SelectLocationView.aroundOnClick.
 */
package com.cyrotec.app.mass.common_library.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectLocationView$AjcClosure3 extends AroundClosure {
	public SelectLocationView$AjcClosure3(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		// The slots follow the array built in onClick: view, clicked child, join point.
		Object[] state = super.state;
		SelectLocationView.aroundOnClick((SelectLocationView)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
