/*
 * Fills the AccessCodeActivity fields (the stage's SocialProvider and its preferences) after the
 * BaseAppActivity fields are injected.
 */
package com.brivivel.android.app.activities;

import android.content.SharedPreferences;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Keeps one provider per field and asks each of them again on every injectMembers call.
 */
public final class AccessCodeActivity_MembersInjector implements MembersInjector<AccessCodeActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;
  private final Provider<SocialProvider> socialProvider;
  private final Provider<SharedPreferences> stagePreferencesProvider;

  public AccessCodeActivity_MembersInjector(
      MembersInjector<BaseAppActivity> supertypeInjector,
      Provider<SocialProvider> socialProvider,
      Provider<SharedPreferences> stagePreferencesProvider) {
    // These asserts only run when assertions are enabled, so a null provider would otherwise
    // surface only at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
    assert stagePreferencesProvider != null;
    this.stagePreferencesProvider = stagePreferencesProvider;
  }

  @Override
  public void injectMembers(AccessCodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null activity is refused before anything is set; the BaseAppActivity fields come first,
    // then the two of this class.
    supertypeInjector.injectMembers(instance);
    instance.socialProvider = socialProvider.get();
    // The stage's preferences are where onCodeAccepted stores the granted user id.
    instance.stagePreferences = stagePreferencesProvider.get();
  }

  public static MembersInjector<AccessCodeActivity> create(
      MembersInjector<BaseAppActivity> supertypeInjector,
      Provider<SocialProvider> socialProvider,
      Provider<SharedPreferences> stagePreferencesProvider) {
    return new AccessCodeActivity_MembersInjector(supertypeInjector, socialProvider, stagePreferencesProvider);
  }
}
