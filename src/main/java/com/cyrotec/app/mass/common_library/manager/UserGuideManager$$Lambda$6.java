/*
 * Forwards clicks on the guide tip's close button to UserGuideManager.onCloseClick, routed through
 * EventHandler's advice. create is the only way to build the listener, and it binds the manager.
 * onClick turns each click into a join point and passes {this, view, joinPoint} to aroundClick,
 * and onClickInteraction passes the same values to aroundInteraction. onClickBody then calls
 * onCloseClick with the held manager and the view.
 */
package com.cyrotec.app.mass.common_library.manager;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the tip's close button; a click dismisses the tip, which moves to the next.
 */
final class UserGuideManager$$Lambda$6 implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	private final UserGuideManager manager;

	static {
		// Called at class load, so onClickStaticPart is set before the first onClick reads it.
		initStaticParts();
	}

	private UserGuideManager$$Lambda$6(UserGuideManager manager) {
		this.manager = manager;
	}

	public static View.OnClickListener create(UserGuideManager manager) {
		return new UserGuideManager$$Lambda$6(manager);
	}

	private static void initStaticParts() {
		Factory factory = new Factory("<Unknown>", UserGuideManager$$Lambda$6.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
				"com.cyrotec.app.mass.common_library.manager.UserGuideManager$$Lambda$6", "android.view.View", "arg0",
				"", "void"), 0);
	}

	static final void onClickBody(UserGuideManager$$Lambda$6 listener, View view, JoinPoint joinPoint) {
		UserGuideManager.onCloseClick(listener.manager, view);
	}

	static final void onClickInteraction(UserGuideManager$$Lambda$6 listener, View view, JoinPoint joinPoint) {
		EventHandler.getInstance().aroundInteraction(new UserGuideManager$$Lambda$6$AjcClosure1(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(View view) {
		try {
			// this is passed as both the executing object and the target, and view as the single
			// argument.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
			EventHandler.getInstance().aroundClick(new UserGuideManager$$Lambda$6$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The unchecked cast to T lets a checked Throwable from the advice leave onClick, which
	 * declares none, without being wrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
