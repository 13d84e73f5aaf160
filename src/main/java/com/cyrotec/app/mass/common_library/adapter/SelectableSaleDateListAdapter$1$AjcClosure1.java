/*
 * Closure whose run unpacks the listener, view and join point from its state array, in that order,
 * and calls the first listener's selectPeriod.
 */
package com.cyrotec.app.mass.common_library.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectableSaleDateListAdapter$1$AjcClosure1 extends AroundClosure{public SelectableSaleDateListAdapter$1$AjcClosure1(Object[] args) { super(args); }public Object run(Object[] args) { Object[] state = this.state;SelectableSaleDateListAdapter$1.selectPeriod((SelectableSaleDateListAdapter$1) state[0], (View) state[1] , (JoinPoint) state[2]); return null; }}
