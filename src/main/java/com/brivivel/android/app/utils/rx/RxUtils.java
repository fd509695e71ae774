/*
 * Static RxJava 1 helpers that turn Android and library callbacks (preference listeners, local
 * broadcasts, layout listeners, Picasso targets, OkHttp calls) into Observables that register on
 * subscribe and unregister on unsubscribe. Paging helpers request the next chunk by a key or
 * cursor taken from the chunk just received, and stop at the first empty chunk. Error operators
 * built on mapError replace JSON-RPC failures with ExplainedException. The remaining members are
 * small functions, operators and blocking or background wrappers with no shared mutable state.
 */
package com.brivivel.android.app.utils.rx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.ByteString;
import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.CompositeException;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.BooleanSubscription;
import rx.subscriptions.Subscriptions;

public class RxUtils {


    /**
     * Builds a flat string map from the social profile, serializes it to JSON with the given
     * mapper and stores it through the provider under "<network name>_metadata"; a serialization
     * failure is returned as an error Observable instead of being thrown.
     */
    public static Observable<String> saveSocialMetadata(SocialPerson socialPerson,
                                                        int providerId,
                                                        SocialProvider socialProvider,
                                                        ObjectMapper objectMapper) {
        HashMap<String, String> metaData = new HashMap<>();
        final String metadataKey = Utils.getBrivivelSocialNetworkById(providerId).name() + "_metadata";
        Observable<String> objectObservable;
        metaData.put("accountID", socialPerson.id);
        metaData.put("first_name", socialPerson.firstName);
        metaData.put("last_name", socialPerson.lastName);
        metaData.put("token", socialPerson.token);
        metaData.put("tokenHost", socialPerson.tokenHost);
        metaData.put("refreshToken", socialPerson.refreshToken);
        String nickname = socialPerson.nickname;
        // A missing or empty nickname falls back to "first last", e.g. "Ann" and "Lee" give "Ann
        // Lee".
        metaData.put("nickname", TextUtils.isEmpty(nickname) ? socialPerson.firstName + " " + socialPerson.lastName : nickname);
        // Only provider id 2 gets the extra profileURL entry.
        if (providerId == 2) {
            metaData.put("profileURL", socialPerson.profileURL);
        }
        if (metadataKey != null) {
            try {
                objectObservable = socialProvider.profileSettings(metadataKey, objectMapper.writeValueAsString(metaData));
            } catch (JsonProcessingException e) {
                objectObservable = Observable.error(e);
            }
        } else {
            objectObservable = Observable.just("Not ok");
        }

        return objectObservable;
    }

    public static Action1<Throwable> track(String prefix) {
        return Actions.empty();
    }

    public static Func1<Object, Boolean> notNull = new Func1<Object, Boolean>() {
        @Override
        public Boolean call(Object o) {
            return o != null;
        }
    };

    @Deprecated
    public static <T, R> List<R> traverse(List<T> ours, Func1<Observable<T>, Observable<R>> mappingNext) {
        List<T> items = ours == null ? Collections.<T>emptyList() : ours;
        return mappingNext.call(Observable.from(items))
                .toList().toBlocking()
                .first();
    }

    public static Observable<String> getSharedPrefUpdateObservable(SharedPreferences preferences, final String key) {
        return fromSharedPreferencesChanges(preferences).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String s) {
                // Changes to any other key are dropped, as is the null key of a cleared file;
                // key must be non-null.
                return key.equals(s);
            }
        });
    }

    /**
     * Picasso's get() loads synchronously, so it runs on the io scheduler; checked exceptions are
     * wrapped so they reach subscribers as onError.
     */
    public static Observable<Bitmap> loadImage(Context context, String sourceUrl) {
        return async(() -> {
            try {
                return Picasso.with(context).load(sourceUrl).get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    public static Observable<Bitmap> loadImageBitmapObservable(final Context c, final Uri thumbnailUri) {
        // Each subscription starts its own Picasso request, delivered through a SubscriberTarget.
        return Observable.create(subscriber -> {
            SubscriberTarget target = new SubscriberTarget(subscriber);
            // cancel the pending Picasso request when the subscriber goes away
            subscriber.add(Subscriptions.create(() -> Picasso.with(c).cancelRequest(target)));
            // Picasso keeps targets only weakly; the cancel action added above holds the target
            // strongly while the subscription is alive.
            Picasso.with(c).load(thumbnailUri).into(target);
        });
    }

    /**
     * Adapts Picasso's Target callbacks to one subscriber, dropping results once that subscriber
     * has unsubscribed.
     */
    public static class SubscriberTarget implements Target {

        private final Subscriber<? super Bitmap> subscriber;

        SubscriberTarget(final Subscriber<? super Bitmap> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(final Drawable errorDrawable) {
            if (!subscriber.isUnsubscribed()) {
                // The error drawable is not passed on; subscribers only see a generic
                // RuntimeException.
                subscriber.onError(new RuntimeException("Image loading error"));
            }
        }

        @Override
        public void onPrepareLoad(final Drawable placeHolderDrawable) {
            //do nothing
        }
    }

    public static <T> Func1<List<T>, List<T>> emptyIfNull() {
        return new Func1<List<T>, List<T>>() {
            @Override
            public List<T> call(List<T> list) {
                return list == null ? Collections.<T>emptyList() : list;
            }
        };
    }

    /**
     * Pages through revisions starting at key from: each loaded list is emitted as an inner
     * Observable, and the next load uses the key of that list's largest element under the key
     * comparator. Example: from "0" loads items keyed "3" and "7", emits both, then loads from
     * "7"; an empty list ends the stream. concat keeps chunks in load order.
     */
    public static <T> Observable<T> loadAllfromLastRev(final String from,
                                                       final Func1<String, Observable<List<T>>> dataLoader,
                                                       final Func1<T, String> getKey) {
        // Keys are compared as strings through getKey, so the largest element is chosen by that
        // ordering.
        final Comparator<T> cmp = Utils.compareBy(getKey::call);
        return Observable.concat(Observable.create(new Observable.OnSubscribe<Observable<T>>() {
            @Override
            public void call(Subscriber<? super Observable<T>> s) {
                subscribeToNestedChunks(from, dataLoader, getKey, cmp, s);
            }
        }));
    }

    private static <T> void subscribeToNestedChunks(final String fetch,
                                                    final Func1<String, Observable<List<T>>> dataLoader,
                                                    final Func1<T, String> getKey,
                                                    final Comparator<T> cmp,
                                                    final Subscriber<? super Observable<T>> subscriber) {

        // Called recursively from inside the previous chunk's onNext, so each next load starts
        // only after the current chunk was handed downstream.
        final Observable<List<T>> listObservable = dataLoader.call(fetch);
        Subscription subscription = listObservable.subscribe(
                new Action1<List<T>>() {
                    @Override
                    public void call(final List<T> revisions) {
                        if (revisions.size() == 0) {
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(Observable.from(revisions));
                            // Stops requesting further chunks once downstream has unsubscribed
                            // during onNext.
                            if (!subscriber.isUnsubscribed()) {
                                T latestRev = Collections.max(revisions, cmp);
                                subscribeToNestedChunks(getKey.call(latestRev), dataLoader, getKey, cmp, subscriber);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable e) {
                        subscriber.onError(e);
                    }
                });
        // Every chunk's subscription is attached to the one downstream subscriber, so
        // unsubscribing cancels whichever load is still pending.
        subscriber.add(subscription);
    }

    public static <S extends Streamable<I>, I extends Identifiable> Observable<I> unwrapStreamables(Observable<S> streamables) {
        // concatMap keeps the items of each Streamable in stream order, one Streamable after
        // another.
        return streamables.concatMap(streamable -> Observable.from(streamable.getItems()));

    }

    /**
     * Same paging pattern as loadAllfromLastRev, but the next request uses the cursor carried by
     * each Streamable instead of a key derived from its items; a Streamable with no items
     * completes the stream.
     */
    public static <S extends Streamable> Observable<S> loadStreamableFromLastCursor(final String firstCursor,
                                                                                    final Func1<String, Observable<S>> nextLoader) {
        return Observable.create(subscriber -> subscribeToStreamableChunks(firstCursor, nextLoader, subscriber));
    }

    private static <S extends Streamable> void subscribeToStreamableChunks(final String nextCursor,
                                                                           final Func1<String, Observable<S>> nextLoader,
                                                                           final Subscriber<? super S> subscriber) {
        subscriber.add(nextLoader.call(nextCursor).subscribe(streamable -> {
            if (streamable.getItems().size() == 0) {
                subscriber.onCompleted();
            } else {
                subscriber.onNext(streamable);
                if (!subscriber.isUnsubscribed()) {
                    subscribeToStreamableChunks(streamable.getCursor(), nextLoader, subscriber);
                }
            }
        }, subscriber::onError));
    }

    /**
     * A null Boolean input throws a NullPointerException when unboxed.
     */
    public static final Func1<Boolean, Boolean> not = new Func1<Boolean, Boolean>() {
        @Override
        public Boolean call(Boolean aBoolean) {
            return !aBoolean;
        }
    };

    /**
     * Wraps an OkHttp call as a single-Response Observable; enqueue runs it asynchronously and
     * unsubscribing cancels it.
     */
    public static Observable<Response> fromOkCall(final Call call) {
        return Observable.<Response>create(subscriber -> {
            // BooleanSubscription runs call.cancel at most once, on unsubscribe.
            subscriber.add(BooleanSubscription.create(call::cancel));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call failedCall, IOException e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }

                @Override
                public void onResponse(Call respondedCall, Response response) {
                    try {
                        if (!subscriber.isUnsubscribed()) {
                            // Exceptions thrown by downstream onNext are caught below and reported
                            // as onError instead of escaping into OkHttp's callback thread.
                            subscriber.onNext(response);
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onCompleted();
                            }
                        }
                    } catch (Exception e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }
                }
            });
        }).observeOn(Schedulers.io());
    }

    /**
     * Lift this to run action when the downstream subscriber is unsubscribed; items pass through
     * unchanged because the same subscriber is returned.
     */
    public static <T> Observable.Operator<T, T> doOnUnsubscribe(final Action0 action) {
        return subscriber -> {
            subscriber.add(Subscriptions.create(action));
            return subscriber;
        };
    }

    /**
     * JSON-RPC errors become ExplainedException carrying the server's message; every other error,
     * including existing RuntimeExceptions, is wrapped in a new RuntimeException.
     */
    public static <T> Observable<T> explainErrors(Observable<T> from) {
        return from.lift(mapError(throwable -> {
            if (throwable instanceof JsonRpcException) {
                String message = ((JsonRpcException) throwable).mRpcError.message;
                return new ExplainedException(message, throwable);
            }
            return new RuntimeException(throwable);
        }));
    }

    public static Observable<Intent> fromLocalBroadcast(final Context context, final IntentFilter filter) {
        // Each subscription registers its own receiver with the filter; the stream never completes
        // by itself and ends only by unsubscribing, which unregisters the receiver.
        return Observable.create(subscriber -> {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    subscriber.onNext(intent);
                }
            };
            subscriber.add(Subscriptions.create(() -> broadcastManager.unregisterReceiver(receiver)));
            broadcastManager.registerReceiver(receiver, filter);
        });
    }

    public static Observable<String> fromSharedPreferencesChanges(final SharedPreferences preferences) {
        // Emits the key of each changed preference for as long as the subscription lives.
        return Observable.create(subscriber -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener =
                    (sharedPreferences, key) -> subscriber.onNext(key);
            // SharedPreferences keeps listeners only weakly; this unregister action holds the
            // listener strongly, so it stays registered until unsubscribe.
            subscriber.add(Subscriptions.create(
                    () -> preferences.unregisterOnSharedPreferenceChangeListener(listener)));
            preferences.registerOnSharedPreferenceChangeListener(listener);
        });
    }

    /**
     * Ignores every event, errors included, so subscribing with it never raises an unhandled-error
     * exception.
     */
    public static Observer<Object> nop() {
        return new Observer<Object>() {
            @Override
            public void onCompleted() {
                //empty
            }

            @Override
            public void onError(Throwable throwable) {
                //empty
            }

            @Override
            public void onNext(Object unit) {
                //empty
            }
        };
    }

    public static <T> Observable<T> async(final Func0<T> provider, final Scheduler scheduler) {
        // defer makes provider run on the given scheduler at each subscription rather than when
        // async is called; anything it throws arrives as onError.
        return Observable.defer(() -> Observable.just(provider.call())).subscribeOn(scheduler);
    }

    public static <T> Observable<T> async(final Func0<T> provider) {
        // Uses the computation scheduler when none is given.
        return async(provider, Schedulers.computation());
    }


    /**
     * Operator that passes items and completion through and replaces an error with mapper's
     * result.
     */
    public static <T> Observable.Operator<T, T> mapError(final Func1<Throwable, Throwable> mapper) {
        // Passing subscriber to the constructor shares its subscription list, so unsubscribing
        // downstream also unsubscribes upstream.
        return subscriber -> new Subscriber<T>(subscriber) {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    subscriber.onError(mapper.call(e));
                } catch (Throwable mappingError) {
                    // If the mapper itself throws, downstream receives both the mapping failure
                    // and the original error together.
                    subscriber.onError(new CompositeException("can not map exception",
                            Arrays.asList(mappingError, e)));
                }
            }

            @Override
            public void onNext(T t) {
                subscriber.onNext(t);
            }
        };
    }

    public static <T extends SearchableItem> Observable<Observable<T>> search(Observable<String> query, Observable<Observable<T>> items) {
        // combineLatest emits nothing until both query and items have emitted; afterwards a new
        // item source or a changed query emits a new filtered Observable, and a null query passes
        // all items unfiltered.
        return Observable.combineLatest(query.distinctUntilChanged(), items,
                (searchQuery, itemsObservable) -> searchQuery != null
                        ? itemsObservable.filter(item -> Utils.match(searchQuery, item))
                        : itemsObservable);
    }

    /**
     * Writes the bytes to a new temporary file on the io scheduler and emits that file;
     * try-with-resources closes the stream before the file is returned, and any failure becomes
     * onError.
     */
    public static Observable<File> saveTempFile(final byte[] bytes, final Context context) {
        return async(() -> {
            try {
                File file = Utils.createTmpFile(context);
                try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
                    ByteString.of(bytes).write(stream);
                }
                return file;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    public static <T> Observable<T> safeFrom(Iterable<T> objects) {
        // A null iterable yields an empty Observable instead of an exception.
        return objects == null ? Observable.<T>empty() : Observable.from(objects);
    }

    /**
     * rpcMessages are pairs of (substring of the rpc error message, explanation);
     * an odd trailing element is the explanation used when no pair matches.
     */
    public static <T> Observable.Operator<T, T> explainRpcErrors(final String... rpcMessages) {
        // Example: ("timeout", "Try later", "Unknown error") maps an RPC message "request timeout"
        // to "Try later" and any other RPC message to "Unknown error"; with an even count an
        // unmatched RPC error passes unchanged.
        return mapError(throwable -> {
            if (throwable instanceof JsonRpcException) {
                String message = ((JsonRpcException) throwable).mRpcError.message;
                // The bound length - 1 keeps an odd trailing element from being read as the first
                // half of a pair.
                for (int i = 0; i < rpcMessages.length - 1; i += 2) {
                    String rpcMessage = rpcMessages[i];
                    String explanation = rpcMessages[i + 1];
                    // The first pair whose substring occurs in the message wins, so order pairs
                    // from most to least specific.
                    if (message.contains(rpcMessage)) {
                        return new ExplainedException(explanation, throwable);
                    }
                }
                if (rpcMessages.length % 2 == 1) {
                    return new ExplainedException(rpcMessages[rpcMessages.length - 1], throwable);
                }
                return throwable;
            }
            return throwable;
        });
    }

    /**
     * Emits items that newly appeared in the visible list and stayed visible for 3 seconds.
     */
    public static <T> Observable<T> visibleScrollableItems(Observable<?> scrollEvents,
                                                           Func0<Observable<T>> itemsProvider) {
        // Every scroll event takes a fresh snapshot of the visible items; distinctUntilChanged
        // drops snapshots equal to the previous one.
        return scrollEvents.flatMap(event -> itemsProvider.call().toList())
                .distinctUntilChanged()
                .publish(visibleLists -> visibleLists.buffer(2, 1)
                        .flatMapIterable(pair -> {
                            List<T> previous = pair.get(0);
                            List<T> current = pair.get(1);
                            List<T> appeared = new ArrayList<>(current);
                            // removeAll uses equals, so items need equals for an unchanged item to
                            // drop out here.
                            appeared.removeAll(previous);
                            return appeared;
                        })
                        .flatMap(item -> Observable.just(item)
                                .delay(3L, TimeUnit.SECONDS)
                                .takeUntil(visibleLists.filter(list -> !list.contains(item)))))
                .subscribeOn(Schedulers.computation());
    }

    public static Observable<Integer> visibilityObservable(View view) {
        return Observable.create(subscriber -> {
            ViewTreeObserver.OnGlobalLayoutListener listener =
                    () -> subscriber.onNext(view.getVisibility());
            subscriber.add(Subscriptions.create(
                    () -> view.getViewTreeObserver().removeOnGlobalLayoutListener(listener)));
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        });
    }

    public static Observable<Boolean> keyboardVisibilityObservable(View view) {
        // Each layout pass rechecks the keyboard; debounce only lets a value through after 500 ms
        // with no new layout, and distinctUntilChanged emits only real transitions.
        return RxView.globalLayouts(view)
                .map(ignored -> Utils.isKeyboardShown(view))
                .debounce(500L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged();
    }
}
