/*
 * RxJava callback that passes each Activity it receives to the app's onActivityChanged. The binder
 * and app are given by CommonLibraryApp$$EventBinder.bind.
 */
package com.cyrotec.app.mass.common_library;

import android.app.Activity;

import rx.functions.Action1;

class CommonLibraryApp$$EventBinder$1 implements Action1<Activity> {
    final CommonLibraryApp$$EventBinder binder;
    final  CommonLibraryApp app;

    CommonLibraryApp$$EventBinder$1(CommonLibraryApp$$EventBinder binder, CommonLibraryApp app) {
        this.binder = binder;
        this.app = app;
    }

    @Override
    public void call(Activity value) {
        app.onActivityChanged(value);
    }
}
