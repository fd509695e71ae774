/*
 * Fills the LikesListFragment fields (reactiveDataFacade, socialProvider and bookmarkController)
 * after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * The base fields come first, then the three fields in declaration order. Every injectMembers call
 * asks each provider for a value again, so whether instances are shared depends on the providers'
 * scope.
 */
public final class LikesListFragment_MembersInjector implements MembersInjector<LikesListFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public LikesListFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<SocialProvider> socialProviderProvider,
      Provider<BookmarkController> bookmarkControllerProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(LikesListFragment instance) {
    // A null fragment is rejected with an explicit NullPointerException before any provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so the BaseAppFragment members are set before these fields, the
    // same order EventsListFragment_MembersInjector uses.
    supertypeInjector.injectMembers(instance);
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.socialProvider = socialProviderProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  /**
   * Static factory form of the constructor. It takes the same four providers in the same order and
   * adds no further checks.
   */
  public static MembersInjector<LikesListFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<SocialProvider> socialProviderProvider,
      Provider<BookmarkController> bookmarkControllerProvider) {
    return new LikesListFragment_MembersInjector(supertypeInjector, reactiveDataFacadeProvider, socialProviderProvider, bookmarkControllerProvider);
  }
}
