/*
 * One process-wide bus over a serialized PublishSubject. post wraps a code and a payload in a
 * two-element array, and toObservable filters that stream by code and by payload class, then
 * casts. A subscriber sees only the posts made after it subscribes.
 */
package com.galtefen.basemoudle.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: each post carries a code, and toObservable gives the posts of one code and type.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(int code, Object object) {
        bus.onNext(new Object[]{code, object});
    }

    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        return bus.filter(event -> (Integer) event[0] == code && eventType.isInstance(event[1]))
                .map(event -> eventType.cast(event[1]));
    }
}
