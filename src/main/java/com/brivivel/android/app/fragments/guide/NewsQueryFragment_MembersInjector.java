/*
 * Fills the NewsQueryFragment field after the BaseQueryFragment fields are injected.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger calls injectMembers with a NewsQueryFragment. It first hands the fragment to the
 * BaseQueryFragment injector, then asks the provider for a SocialProvider and stores it in the
 * fragment's socialProvider field. Both collaborators are fixed at construction, so one injector
 * instance can fill many fragments.
 */
public final class NewsQueryFragment_MembersInjector implements MembersInjector<NewsQueryFragment> {
  private final MembersInjector<BaseQueryFragment> supertypeInjector;
  private final Provider<SocialProvider> socialProvider;

  public NewsQueryFragment_MembersInjector(
      MembersInjector<BaseQueryFragment> supertypeInjector,
      Provider<SocialProvider> socialProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(NewsQueryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so everything the base injector sets is in place before
    // socialProvider is assigned; without this call the BaseQueryFragment fields would stay unset.
    supertypeInjector.injectMembers(instance);
    // get() runs on every injection, so whether fragments share one SocialProvider depends on how
    // the provider is scoped.
    instance.socialProvider = socialProvider.get();
  }

  /**
   * Static factory that only wraps the constructor and adds no checks of its own.
   */
  public static MembersInjector<NewsQueryFragment> create(
      MembersInjector<BaseQueryFragment> supertypeInjector,
      Provider<SocialProvider> socialProvider) {
    return new NewsQueryFragment_MembersInjector(supertypeInjector, socialProvider);
  }
}
