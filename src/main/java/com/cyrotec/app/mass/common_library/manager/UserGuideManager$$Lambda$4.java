/*
 * Click listener for a tip's text that opens the tip's target URL through two AspectJ
 * around-closures handed to EventHandler. onClick builds a JoinPoint and gives
 * EventHandler.aroundClick a closure that runs onClickInteraction. That method in turn gives
 * aroundInteraction a closure that runs onClickBody. onClickBody calls
 * UserGuideManager.openTargetUrl with the stored activity and tip.
 */
package com.cyrotec.app.mass.common_library.manager;

import android.app.Activity;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.common_library.apiEntity.UserGuideTipEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class UserGuideManager$$Lambda$4 implements View.OnClickListener {
	/**
	 * Method-execution descriptor for onClick. The static initializer builds it once, and every
	 * click reuses it for its JoinPoint.
	 */
	private static JoinPoint.StaticPart onClickStaticPart = null;
	private final Activity activity;
	private final UserGuideTipEntity.TipEntity entity;

	static {
		initStaticParts();
	}

	private UserGuideManager$$Lambda$4(Activity activity, UserGuideTipEntity.TipEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	/**
	 * UserGuideManager.showTip calls this factory for tips that have a target URL; the constructor
	 * itself is private.
	 */
	public static View.OnClickListener create(Activity activity, UserGuideTipEntity.TipEntity entity) {
		return new UserGuideManager$$Lambda$4(activity, entity);
	}

	private static void initStaticParts() {
		Factory factory = new Factory("<Unknown>", UserGuideManager$$Lambda$4.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
				"com.cyrotec.app.mass.common_library.manager.UserGuideManager$$Lambda$4", "android.view.View", "arg0",
				"", "void"), 0);
	}

	static final void onClickBody(UserGuideManager$$Lambda$4 listener, View view, JoinPoint joinPoint) {
		UserGuideManager.openTargetUrl(listener.activity, listener.entity, view);
	}

	static final void onClickInteraction(UserGuideManager$$Lambda$4 listener, View view, JoinPoint joinPoint) {
		EventHandler.getInstance().aroundInteraction(new UserGuideManager$$Lambda$4$AjcClosure1(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(View view) {
		try {
			// The JoinPoint records this listener as both this and target, with the clicked view
			// as its argument.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
			EventHandler.getInstance().aroundClick(new UserGuideManager$$Lambda$4$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// 不包装地重新抛出受检异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
