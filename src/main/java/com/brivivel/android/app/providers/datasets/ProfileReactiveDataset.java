/*
 * Keeps the user's profile from the provider's myProfile call, persisted under "user_profile".
 * Each fetched profile's id is also recorded under the "profileId" preference.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;

@AppStageScope
public class ProfileReactiveDataset extends ReactivePersistentDataset<Profile, Void> {

    protected SocialProvider socialProvider;
    private final SharedPreferences mSharedPreferences;

    public ProfileReactiveDataset(@ForApplication SharedPreferences preferences,
                                  ObjectMapper objectMapper, Handler handler) {
        super("user_profile", preferences, objectMapper.getTypeFactory().uncheckedSimpleType(
                Profile.class),
                objectMapper, handler);
        mSharedPreferences = preferences;
    }

    @Override
    protected Observable<Profile> requestUpdate(Profile profile, Void v) {
        // The id is saved before the error fallback, so the null profile produced for a
        // JsonRpcException never reaches saveProfileId; other errors propagate.
        return socialProvider.myProfile()
                .doOnNext(this::saveProfileId)
                .onErrorResumeNext(ProfileReactiveDataset::fallbackOnJsonRpcError);
    }

    final void saveProfileId(Profile result) {
        // The check covers a null emitted by myProfile itself.
        if (result != null) {
            mSharedPreferences.edit()
                    .putString("profileId", result.id)
                    .apply();
        }
    }

    static Observable<Profile> fallbackOnJsonRpcError(Throwable e) {
        // An RPC error therefore reads as no profile rather than as a failure.
        if (e instanceof JsonRpcException) {
            return Observable.just(
                    (Profile) null
            );
        }
        return Observable.error(e);
    }

}
