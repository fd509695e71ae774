/*
 * Fills the SocialProvider fields that its constructor leaves unset.
 */
package com.brivivel.android.app.providers;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills SocialProvider's accessManager and context fields from the two providers; the values are
 * taken when injectMembers runs, not when this injector is built.
 */
public final class SocialProvider_MembersInjector implements MembersInjector<SocialProvider> {
  private final Provider<AccessManager> accessManagerProvider;
  private final Provider<Context> contextProvider;

  public SocialProvider_MembersInjector(
      Provider<AccessManager> accessManagerProvider,
      Provider<Context> contextProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert accessManagerProvider != null;
    this.accessManagerProvider = accessManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(SocialProvider instance) {
    // A null instance fails here with a clear message, before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks both providers again, so whether instances share one AccessManager or Context
    // depends on how those providers are scoped.
    instance.accessManager = accessManagerProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<SocialProvider> create(
      Provider<AccessManager> accessManagerProvider,
      Provider<Context> contextProvider) {
    return new SocialProvider_MembersInjector(accessManagerProvider, contextProvider);
  }
}
