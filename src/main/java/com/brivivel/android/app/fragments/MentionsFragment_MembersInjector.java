/*
 * Fills the MentionsFragment field after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Keeps the superclass injector and one Provider for the single field it fills.
 */
public final class MentionsFragment_MembersInjector implements MembersInjector<MentionsFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> facadeProvider;

  public MentionsFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> facadeProvider) {
    // Assertions run only when enabled, so a null argument may pass here and fail only at
    // injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert facadeProvider != null;
    this.facadeProvider = facadeProvider;
  }

  @Override
  public void injectMembers(MentionsFragment instance) {
    // Fails before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set first, then facade.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each injection, so its scoping decides whether fragments share a
    // facade.
    instance.facade = facadeProvider.get();
  }

  public static MembersInjector<MentionsFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> facadeProvider) {
    // Same as calling the constructor.
    return new MentionsFragment_MembersInjector(supertypeInjector, facadeProvider);
  }
}
