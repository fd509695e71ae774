package com.brivivel.android.app.utils.rx;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.internal.producers.SingleDelayedProducer;

/**
 * Collects every item of the source into a set and emits that set once, when the source
 * completes (an empty set for an empty source); a duplicate counts once.
 */
public final class OperatorToObservableSet<T> implements Observable.Operator<Set<T>, T> {

    private static final OperatorToObservableSet<Object> INSTANCE = new OperatorToObservableSet<>();

    private OperatorToObservableSet() {
    }

    @SuppressWarnings("unchecked")
    public static <T> OperatorToObservableSet<T> instance() {
        return (OperatorToObservableSet<T>) INSTANCE;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super Set<T>> child) {
        // The set is handed over only when the child has asked for it, as toList() does.
        final SingleDelayedProducer<Set<T>> producer = new SingleDelayedProducer<>(child);
        Subscriber<T> parent = new Subscriber<T>() {
            private Set<T> set = new HashSet<>();

            @Override
            public void onStart() {
                request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(T t) {
                if (set != null) {
                    set.add(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                set = null;
                child.onError(e);
            }

            @Override
            public void onCompleted() {
                Set<T> result = set;
                if (result != null) {
                    set = null;
                    producer.setValue(result);
                }
            }
        };
        child.add(parent);
        child.setProducer(producer);
        return parent;
    }
}
