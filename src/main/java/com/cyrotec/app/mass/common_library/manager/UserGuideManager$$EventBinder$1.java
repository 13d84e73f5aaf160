/*
 * Action1 callback that UserGuideManager$$EventBinder subscribes to "show_user_guide" events. It
 * forwards each received UserGuideEventEntity unchanged to the bound manager's onShowGuideEvent.
 */
package com.cyrotec.app.mass.common_library.manager;

import com.cyrotec.app.plugin.common.entity.UserGuideEventEntity;

import rx.functions.Action1;

class UserGuideManager$$EventBinder$1 implements Action1<UserGuideEventEntity> {
	final UserGuideManager$$EventBinder binder;
	final UserGuideManager manager;

	UserGuideManager$$EventBinder$1(UserGuideManager$$EventBinder binder, UserGuideManager manager) {
		this.binder = binder;
		this.manager = manager;
	}

	@Override
	public void call(UserGuideEventEntity model) {
		manager.onShowGuideEvent(model);
	}

}
