/*
 * Fills the BaseMainActivity fields after the BaseMainWtfActivity fields are injected.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Chains to BaseMainWtfActivity's injector and adds the four fields declared in BaseMainActivity.
 */
public final class BaseMainActivity_MembersInjector implements MembersInjector<BaseMainActivity> {
  private final MembersInjector<BaseMainWtfActivity> supertypeInjector;
  private final Provider<SocialProvider> socialProvider;
  private final Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider;
  private final Provider<ProfileReactiveDataset> profileDatasetProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;

  public BaseMainActivity_MembersInjector(
      MembersInjector<BaseMainWtfActivity> supertypeInjector,
      Provider<SocialProvider> socialProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    // Each provider is stored as given, and no instance is created until injectMembers runs.
    this.supertypeInjector = supertypeInjector;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
    assert hubSettingsDatasetProvider != null;
    this.hubSettingsDatasetProvider = hubSettingsDatasetProvider;
    assert profileDatasetProvider != null;
    this.profileDatasetProvider = profileDatasetProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
  }

  @Override
  public void injectMembers(BaseMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector in turn runs BaseAppActivity's injector first, so fields are filled
    // from the base class down, and a subclass field is never set before its base's.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.socialProvider = socialProvider.get();
    instance.hubSettingsDataset = hubSettingsDatasetProvider.get();
    // MainActivity.openProfileSettings reads this dataset's current profile to choose between
    // signup and settings, so the field must be injected before the drawer's entries can be
    // tapped.
    instance.profileDataset = profileDatasetProvider.get();
    // MainActivity.logout asks this helper whether the app is single, and in that case skips
    // loading the event list.
    instance.mAppMetadataHelper = mAppMetadataHelperProvider.get();
  }

  public static MembersInjector<BaseMainActivity> create(
      MembersInjector<BaseMainWtfActivity> supertypeInjector,
      Provider<SocialProvider> socialProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    // This is the same as calling the constructor, and the same null asserts apply.
    return new BaseMainActivity_MembersInjector(supertypeInjector, socialProvider, hubSettingsDatasetProvider, profileDatasetProvider, mAppMetadataHelperProvider);
  }
}
