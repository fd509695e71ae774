/*
 * Sets the ProfileReactiveDataset field that its constructor leaves unset: the social provider.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds one Provider of SocialProvider. injectMembers first rejects a null profile dataset with
 * NullPointerException, then asks the provider and stores the result in the dataset's
 * socialProvider field. Repeated injection asks the provider again each time, so scoping decides
 * whether the same instance returns. The static create method only forwards to the constructor.
 */
public final class ProfileReactiveDataset_MembersInjector implements MembersInjector<ProfileReactiveDataset> {
  private final Provider<SocialProvider> socialProvider;

  public ProfileReactiveDataset_MembersInjector(Provider<SocialProvider> socialProvider) {
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(ProfileReactiveDataset instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socialProvider = socialProvider.get();
  }

  public static MembersInjector<ProfileReactiveDataset> create(Provider<SocialProvider> socialProvider) {
    return new ProfileReactiveDataset_MembersInjector(socialProvider);
  }
}
