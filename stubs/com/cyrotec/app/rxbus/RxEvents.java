package com.cyrotec.app.rxbus;

import java.util.Arrays;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Stand-in for the host app's event bus (outside this plug-in): values posted under a tag on an
 * RxJava subject; receivers filter by tag and type.
 */
public class RxEvents {
    private static final RxEvents INSTANCE = new RxEvents();

    private final Subject<Object[], Object[]> subject = new SerializedSubject<>(PublishSubject.<Object[]>create());

    public static RxEvents getInstance() {
        return INSTANCE;
    }

    public void post(String tag, Object value) {
        subject.onNext(new Object[]{tag, value});
    }

    public <T> Observable<T> asObservable(final Class<T> type, final String... tags) {
        return subject.filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] event) {
                return Arrays.asList(tags).contains(event[0]) && type.isInstance(event[1]);
            }
        }).map(new Func1<Object[], T>() {
            @Override
            public T call(Object[] event) {
                return type.cast(event[1]);
            }
        });
    }

    /**
     * Subscribes the target through its {@code <class>$$EventBinder} (of its class or the nearest
     * superclass that has one); a target with none gets an empty UnBinder.
     */
    public UnBinder binding(Object target) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return ((IEventBinder<?>) Class.forName(c.getName() + "$$EventBinder").newInstance()).binding(target);
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return new UnBinder();
    }
}
