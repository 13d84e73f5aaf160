/*
 * Closure for a list item click: it unpacks the stored state array and forwards the values to
 * SelectLocationView$1.handleItemClick.
 */
package com.cyrotec.app.mass.common_library.view;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectLocationView$1$AjcClosure1 extends AroundClosure {
	public SelectLocationView$1$AjcClosure1(Object[] args) {
		super(args);
	}
	/**
	 * The slots follow the array built in onItemClick: listener, parent, view, boxed position,
	 * boxed id and join point. The int and long are unboxed through Conversions, and the args
	 * parameter is not read.
	 */
	public Object run(Object[] args) {
		Object[] state = super.state;
		SelectLocationView$1.handleItemClick((SelectLocationView$1)state[0],
		(AdapterView)state[1],
		(View)state[2],
		Conversions.intValue(state[3]),
		Conversions.longValue(state[4]),
		(JoinPoint)state[5]);
		return null;
	}
}
