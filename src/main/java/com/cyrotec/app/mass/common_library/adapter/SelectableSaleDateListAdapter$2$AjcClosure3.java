/*
 * Closure whose run unpacks the listener, view and join point from its state array and calls the
 * second listener's selectPeriodAsync, continuing past the click advice.
 */
package com.cyrotec.app.mass.common_library.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectableSaleDateListAdapter$2$AjcClosure3 extends AroundClosure{public SelectableSaleDateListAdapter$2$AjcClosure3(Object[] args) { super(args); }public Object run(Object[] args) { Object[] state = this.state;SelectableSaleDateListAdapter$2.selectPeriodAsync((SelectableSaleDateListAdapter$2) state[0], (View) state[1] , (JoinPoint) state[2]); return null; }}
