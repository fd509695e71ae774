/*
 * Fills the MapListFragment fields (bookmarkController) after the BaseAppFragment fields are
 * injected.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Keeps only the base-class injector and one provider, so one instance can fill any number of
 * fragments.
 */
public final class MapListFragment_MembersInjector implements MembersInjector<MapListFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public MapListFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<BookmarkController> bookmarkControllerProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  /**
   * A null fragment fails with a clear message; otherwise base fields are filled before
   * bookmarkController.
   */
  @Override
  public void injectMembers(MapListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every call, so scoping decides whether fragments share one
    // controller.
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  /**
   * Builds a new injector from the same two arguments as the constructor.
   */
  public static MembersInjector<MapListFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<BookmarkController> bookmarkControllerProvider) {
    return new MapListFragment_MembersInjector(supertypeInjector, bookmarkControllerProvider);
  }
}
