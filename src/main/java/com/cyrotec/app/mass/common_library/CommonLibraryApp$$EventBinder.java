/*
 * Subscribes a CommonLibraryApp to the RxEvents Activity stream tagged "activity_chandged_event",
 * observed on the Android main thread. It returns an UnBinder holding that subscription.
 */
package com.cyrotec.app.mass.common_library;

import android.app.Activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.android.schedulers.AndroidSchedulers;

public final class CommonLibraryApp$$EventBinder implements IEventBinder<CommonLibraryApp> {

    /**
     * The cast means any target other than a CommonLibraryApp throws ClassCastException.
     */
    @Override
    public UnBinder binding(Object target) {
        return bind((CommonLibraryApp) target);
    }

    public UnBinder bind(final CommonLibraryApp app) {
        UnBinder binder = new UnBinder();
        binder.add(RxEvents.getInstance()
                .asObservable(Activity.class, new String[]{"activity_chandged_event"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonLibraryApp$$EventBinder$1(this, app)));
        return binder;
    }
}
