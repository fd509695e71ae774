/*
 * Fills the MapsFilteredListFragment field (bookmarkController) after the SearchableFragment fields
 * are injected.
 */
package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a MapsFilteredListFragment: first SearchableFragment's fields through the supertype
 * injector, then bookmarkController. featureId is not among them and comes from the arguments
 * instead.
 */
public final class MapsFilteredListFragment_MembersInjector implements MembersInjector<MapsFilteredListFragment> {
  private final MembersInjector<SearchableFragment> supertypeInjector;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public MapsFilteredListFragment_MembersInjector(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<BookmarkController> bookmarkControllerProvider) {
    // These asserts check only when assertions are on; otherwise a null is stored and surfaces
    // later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(MapsFilteredListFragment instance) {
    // Rejects a null fragment before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so the base fields are ready before bookmarkController is set.
    supertypeInjector.injectMembers(instance);
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  /**
   * Only wraps the constructor, and each call returns a new injector.
   */
  public static MembersInjector<MapsFilteredListFragment> create(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<BookmarkController> bookmarkControllerProvider) {
    return new MapsFilteredListFragment_MembersInjector(supertypeInjector, bookmarkControllerProvider);
  }
}
