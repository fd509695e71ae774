/*
 * Fills the AttendeeFilteredListFragment fields (reactiveDataFacade and bookmarkController) after
 * the SearchableFragment fields are injected.
 */
package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects an AttendeeFilteredListFragment in two steps: first the fields known to
 * SearchableFragment's injector, then the two fields declared here.
 */
public final class AttendeeFilteredListFragment_MembersInjector implements MembersInjector<AttendeeFilteredListFragment> {
  private final MembersInjector<SearchableFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public AttendeeFilteredListFragment_MembersInjector(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<BookmarkController> bookmarkControllerProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(AttendeeFilteredListFragment instance) {
    // A null instance fails here before any field is set, so no fragment is ever left
    // half-injected by this method.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype fields are filled before the subclass ones, so by the time reactiveDataFacade
    // and bookmarkController are set, the SearchableFragment part is already complete.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() once on each provider; whether two fragments share one facade or
    // controller depends on how those providers are bound.
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  /**
   * Builds a new injector on each call; nothing is cached here.
   */
  public static MembersInjector<AttendeeFilteredListFragment> create(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<BookmarkController> bookmarkControllerProvider) {
    return new AttendeeFilteredListFragment_MembersInjector(supertypeInjector, reactiveDataFacadeProvider, bookmarkControllerProvider);
  }
}
