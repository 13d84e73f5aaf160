/*
 * Action1 callback that UserGuideManager$$EventBinder subscribes to "view_prepared" events. It
 * passes each String event to the bound manager's onViewPrepared.
 */
package com.cyrotec.app.mass.common_library.manager;

import rx.functions.Action1;

class UserGuideManager$$EventBinder$2 implements Action1<String> {
	final UserGuideManager$$EventBinder binder;
	final UserGuideManager manager;

	UserGuideManager$$EventBinder$2(UserGuideManager$$EventBinder binder, UserGuideManager manager) {
		this.binder = binder;
		this.manager = manager;
	}

	@Override
	public void call(String model) {
		manager.onViewPrepared(model);
	}

}
