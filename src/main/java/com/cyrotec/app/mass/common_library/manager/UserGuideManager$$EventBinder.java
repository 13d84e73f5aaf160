/*
 * Subscribes a UserGuideManager to two RxEvents streams. UserGuideEventEntity events tagged
 * "show_user_guide" go to onShowGuideEvent, and String events tagged "view_prepared" go to
 * onViewPrepared. Both subscriptions are added to one UnBinder that the caller gets back, so they
 * can be released together.
 */
package com.cyrotec.app.mass.common_library.manager;

import com.cyrotec.app.plugin.common.entity.UserGuideEventEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

public final class UserGuideManager$$EventBinder implements IEventBinder<UserGuideManager> {
	@Override
	public UnBinder binding(Object object) {
		return bind((UserGuideManager) object);
	}

	public UnBinder bind(final UserGuideManager manager) {
		UnBinder unbinder = new UnBinder();
		// observeOn(Schedulers.immediate()) runs each handler on the same thread that posts the
		// event.
		unbinder.add(RxEvents.getInstance().asObservable(UserGuideEventEntity.class, new String[]{"show_user_guide"}).observeOn(Schedulers.immediate()).subscribe(new UserGuideManager$$EventBinder$1(this, manager)));
		unbinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"view_prepared"}).observeOn(Schedulers.immediate()).subscribe(new UserGuideManager$$EventBinder$2(this, manager)));
		return unbinder;
	}
}
