/*
 * Fills the PhotoDetailsFragment field after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds the superclass injector and the Provider behind the fragment's socialProvider field.
 */
public final class PhotoDetailsFragment_MembersInjector implements MembersInjector<PhotoDetailsFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  /**
   * Named like the fragment field but holds a Provider; get() yields the SocialProvider.
   */
  private final Provider<SocialProvider> socialProvider;

  public PhotoDetailsFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SocialProvider> socialProvider) {
    // Checked only when assertions are enabled, so a null can slip through to injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(PhotoDetailsFragment instance) {
    // A null fragment is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields first, so the BaseAppFragment part is ready before socialProvider is set.
    supertypeInjector.injectMembers(instance);
    instance.socialProvider = socialProvider.get();
  }

  public static MembersInjector<PhotoDetailsFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SocialProvider> socialProvider) {
    // Static factory equal to calling the constructor.
    return new PhotoDetailsFragment_MembersInjector(supertypeInjector, socialProvider);
  }
}
