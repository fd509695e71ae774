/*
 * Turns the social network library's listener callbacks into single-value RxJava observables and
 * builds a repeating profile check on top of them. Each request observable installs its listener
 * on the network, then starts the request, and the listener ends the stream through emit or fail,
 * which do nothing once the subscriber has unsubscribed. startSNcheckRoutine chains
 * currentPersonObservable with RxUtils.saveSocialMetadata for an immediate signal and for each
 * signal of checkSource, one check at a time.
 */
package com.brivivel.android.app.utils.rx;

import android.content.Context;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkException;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * The social network library's callbacks as observables: each emits the network's id once when
 * the request succeeds, or fails with a SocialNetworkException carrying the library's message.
 */
public class SocialManagerUtils {

    /**
     * Emits the id the library reports on a successful login; an unsubscribe before the callback
     * cancels the pending login.
     */
    public static Observable<Integer> loginObservable(final SocialNetwork socialNetwork) {
        return Observable.create(subscriber -> {
            socialNetwork.setOnLoginCompleteListener(new OnLoginCompleteListener() {
                @Override
                public void onLoginSuccess(int socialNetworkID) {
                    emit(subscriber, socialNetworkID);
                }

                @Override
                public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                    fail(subscriber, errorMessage);
                }
            });
            // Registered before requestLogin, so an unsubscribe at any point after the request
            // starts reaches cancelLoginRequest.
            subscriber.add(Subscriptions.create(socialNetwork::cancelLoginRequest));
            socialNetwork.requestLogin();
        });
    }

    /**
     * The listener goes with the request itself, so the result arrives through postingListener and
     * ends the stream after one id.
     */
    public static Observable<Integer> sendMessageObservable(final SocialNetwork socialNetwork, final String message) {
        return Observable.create(subscriber ->
                socialNetwork.requestPostMessage(message, postingListener(subscriber)));
    }

    public static Observable<Integer> sendPhotoObservable(final SocialNetwork socialNetwork, final String title,
                                                          final File photo) {
        return Observable.create(subscriber ->
                socialNetwork.requestPostPhoto(photo, title, postingListener(subscriber)));
    }

    /**
     * Now and on each signal of checkSource, while the device is online and the network connected,
     * reads the network's current user and saves it to the profile settings
     * ("&lt;network&gt;_metadata"). A failed check is logged and the next signal tries again.
     */
    public static Subscription startSNcheckRoutine(final Context context,
                                                   final SocialNetwork socialNetwork,
                                                   final Observable<?> checkSource,
                                                   final SocialProvider socialProvider,
                                                   final ObjectMapper objectMapper) {
        // The merged null signal starts a check at subscription time instead of waiting for
        // checkSource's first signal; the filter ignores the signal's value.
        return Observable.merge(Observable.just(null), checkSource)
                .filter(signal -> socialNetwork.isConnected() && Utils.isNetworkAvailable(context))
                .concatMap(signal -> currentPersonObservable(socialNetwork)
                        .concatMap(person -> RxUtils.saveSocialMetadata(person, socialNetwork.getID(),
                                socialProvider, objectMapper))
                        .doOnError(e -> timber.log.Timber.w(e, "Social network check failed for %s", socialNetwork))
                        .onErrorResumeNext(Observable.<String>empty()))
                .subscribe(result -> timber.log.Timber.d("Social network %s checked", socialNetwork),
                        e -> timber.log.Timber.e(e, "Social network check stopped for %s", socialNetwork));
    }

    /**
     * Package-private, so startSNcheckRoutine can run it for each check; it cancels the
     * current-person request on unsubscribe, as the login observable cancels its login.
     */
    static Observable<SocialPerson> currentPersonObservable(final SocialNetwork socialNetwork) {
        return Observable.create(subscriber -> {
            socialNetwork.setOnRequestCurrentPersonCompleteListener(new OnRequestSocialPersonCompleteListener() {
                @Override
                public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
                    emit(subscriber, socialPerson);
                }

                @Override
                public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                    fail(subscriber, errorMessage);
                }
            });
            subscriber.add(Subscriptions.create(socialNetwork::cancelGetCurrentPersonRequest));
            socialNetwork.requestCurrentPerson();
        });
    }

    private static OnPostingCompleteListener postingListener(final Subscriber<? super Integer> subscriber) {
        return new OnPostingCompleteListener() {
            @Override
            public void onPostSuccessfully(int socialNetworkID) {
                emit(subscriber, socialNetworkID);
            }

            @Override
            public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                fail(subscriber, errorMessage);
            }
        };
    }

    /**
     * One onNext followed by onCompleted, so each of these observables gives at most one value.
     */
    private static <T> void emit(Subscriber<? super T> subscriber, T value) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(value);
            subscriber.onCompleted();
        }
    }

    /**
     * The library's message becomes the exception's message; an error after unsubscribing is
     * dropped.
     */
    private static void fail(Subscriber<?> subscriber, String errorMessage) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new SocialNetworkException(errorMessage));
        }
    }
}
