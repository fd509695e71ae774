/*
 * Sets the HubSettingsReactiveDataset field that its constructor leaves unset: the social provider.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Keeps one Provider of SocialProvider, and each injectMembers call asks it for a value and writes
 * that value into the dataset's socialProvider field. Whether several datasets share one
 * SocialProvider therefore depends on how the provider is scoped. A null target throws
 * NullPointerException before the provider is asked. A null provider is caught only when
 * assertions are enabled.
 */
public final class HubSettingsReactiveDataset_MembersInjector implements MembersInjector<HubSettingsReactiveDataset> {
  private final Provider<SocialProvider> socialProvider;

  public HubSettingsReactiveDataset_MembersInjector(Provider<SocialProvider> socialProvider) {
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(HubSettingsReactiveDataset instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socialProvider = socialProvider.get();
  }

  public static MembersInjector<HubSettingsReactiveDataset> create(Provider<SocialProvider> socialProvider) {
    return new HubSettingsReactiveDataset_MembersInjector(socialProvider);
  }
}
