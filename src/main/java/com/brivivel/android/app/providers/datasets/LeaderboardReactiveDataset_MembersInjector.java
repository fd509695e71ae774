/*
 * Sets the LeaderboardReactiveDataset field that its constructor leaves unset: the social provider.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Wraps a single Provider of SocialProvider and assigns a fresh get() from it to the leaderboard
 * dataset's socialProvider field on every injectMembers call. The create factory builds the same
 * injector as the constructor. Injecting into null throws NullPointerException. The assert rejects
 * a null provider only when assertions are enabled, otherwise the failure surfaces at injection.
 */
public final class LeaderboardReactiveDataset_MembersInjector implements MembersInjector<LeaderboardReactiveDataset> {
  private final Provider<SocialProvider> socialProvider;

  public LeaderboardReactiveDataset_MembersInjector(Provider<SocialProvider> socialProvider) {
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(LeaderboardReactiveDataset instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socialProvider = socialProvider.get();
  }

  public static MembersInjector<LeaderboardReactiveDataset> create(Provider<SocialProvider> socialProvider) {
    return new LeaderboardReactiveDataset_MembersInjector(socialProvider);
  }
}
