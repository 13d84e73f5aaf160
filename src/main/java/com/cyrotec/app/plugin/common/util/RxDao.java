package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A host DAO as an Observable: it is got and emitted on the io scheduler, so a query mapped onto
 * it runs off the main thread; the caller observes the result where it needs it.
 */
public class RxDao {

    public static <T> Observable<T> create(final Class<T> daoClass) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return ImplFactory.getImpl(daoClass);
            }
        }).subscribeOn(Schedulers.io());
    }
}
