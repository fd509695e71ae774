/*
 * Fills the FeatureBriefcaseAdapter field.
 */
package com.brivivel.android.app.adapters.bookmarks;

import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the one field of an already built FeatureBriefcaseAdapter from the provider given to create
 * or to the constructor. The adapter must exist before injectMembers is called on it.
 */
public final class FeatureBriefcaseAdapter_MembersInjector implements MembersInjector<FeatureBriefcaseAdapter> {
  private final Provider<HoustonProvider> houstonProvider;

  public FeatureBriefcaseAdapter_MembersInjector(
      Provider<HoustonProvider> houstonProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
  }

  @Override
  public void injectMembers(FeatureBriefcaseAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The value is read at once, one get() per injectMembers call, and stored directly rather than
    // behind a lazy wrapper.
    instance.houstonProvider = houstonProvider.get();
  }

  public static MembersInjector<FeatureBriefcaseAdapter> create(
      Provider<HoustonProvider> houstonProvider) {
    return new FeatureBriefcaseAdapter_MembersInjector(houstonProvider);
  }
}
