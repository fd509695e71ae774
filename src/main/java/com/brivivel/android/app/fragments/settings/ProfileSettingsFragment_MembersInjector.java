/*
 * Fills ProfileSettingsFragment's injected fields from one Provider per field, after first letting
 * the BaseAppFragment injector set the inherited ones. The constructor, or create, stores the
 * providers once. Each injectMembers call then asks every provider for a fresh value, so whether
 * instances are shared between fragments depends on how those providers are scoped.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Provider;

public final class ProfileSettingsFragment_MembersInjector
    implements MembersInjector<ProfileSettingsFragment> {
  /**
   * Runs before any of this class's own fields are assigned.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<String> eventIdProvider;
  private final Provider<ObjectMapper> mMapperProvider;
  private final Provider<SocialProvider> mSocialProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<MyAttendeeDataset> mMyAttendeeDatasetProvider;
  private final Provider<ProfileReactiveDataset> profileReactiveDatasetProvider;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<HoustonProvider> houstonProvider;

  public ProfileSettingsFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> eventIdProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<SocialProvider> mSocialProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<MyAttendeeDataset> mMyAttendeeDatasetProvider,
      Provider<ProfileReactiveDataset> profileReactiveDatasetProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<HoustonProvider> houstonProvider) {  
    // These checks run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException at its get() in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
    assert mMapperProvider != null;
    this.mMapperProvider = mMapperProvider;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mMyAttendeeDatasetProvider != null;
    this.mMyAttendeeDatasetProvider = mMyAttendeeDatasetProvider;
    assert profileReactiveDatasetProvider != null;
    this.profileReactiveDatasetProvider = profileReactiveDatasetProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
  }

  @Override
  public void injectMembers(ProfileSettingsFragment instance) {
    // A null instance is rejected with a message before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The fields are assigned directly, which works because they are package-private and this
    // class is in the same package. get() is called on every injection.
    instance.eventId = eventIdProvider.get();
    instance.mapper = mMapperProvider.get();
    instance.socialProvider = mSocialProvider.get();
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.myAttendeeDataset = mMyAttendeeDatasetProvider.get();
    instance.profileReactiveDataset = profileReactiveDatasetProvider.get();
    instance.sharedPreferences = mSharedPreferencesProvider.get();
    instance.houstonProvider = houstonProvider.get();
  }

  /**
   * Static factory that passes its arguments straight to the constructor, in the same order.
   */
  public static MembersInjector<ProfileSettingsFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> eventIdProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<SocialProvider> mSocialProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<MyAttendeeDataset> mMyAttendeeDatasetProvider,
      Provider<ProfileReactiveDataset> profileReactiveDatasetProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<HoustonProvider> houstonProvider) {  
    return new ProfileSettingsFragment_MembersInjector(
        supertypeInjector,
        eventIdProvider,
        mMapperProvider,
        mSocialProvider,
        mReactiveDataFacadeProvider,
        mMyAttendeeDatasetProvider,
        profileReactiveDatasetProvider,
        mSharedPreferencesProvider,
        houstonProvider);
  }
}
