/*
 * Fills the FavoritesFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a FavoritesFragment's injected fields in two steps: first the fields BaseAppFragment
 * declares, through the supertype injector, then the four fields of this class, each from its
 * Provider. The injector keeps the five dependencies handed to its constructor or to create, and
 * injectMembers reads them in a fixed order, so inherited fields are set before the subclass
 * fields. A null fragment is refused with a NullPointerException before any provider is asked.
 */
public final class FavoritesFragment_MembersInjector implements MembersInjector<FavoritesFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<ReactiveDataFacade> facadeProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public FavoritesFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<HoustonProvider> houstonProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<ReactiveDataFacade> facadeProvider,
      Provider<BookmarkController> bookmarkControllerProvider) {
    // Each assert guards only when the JVM runs with assertions on; without them a null dependency
    // is stored and fails later, at its first use in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert facadeProvider != null;
    this.facadeProvider = facadeProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(FavoritesFragment instance) {
    // Checked before the supertype injector runs, so a null fragment leaves every provider
    // unasked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.houstonProvider = houstonProvider.get();
    instance.briefcaseHelper = briefcaseHelperProvider.get();
    instance.facade = facadeProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  /**
   * Static factory with the same five arguments, in the same order, as the constructor; it adds no
   * null checks beyond the constructor's asserts.
   */
  public static MembersInjector<FavoritesFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<HoustonProvider> houstonProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<ReactiveDataFacade> facadeProvider,
      Provider<BookmarkController> bookmarkControllerProvider) {
    return new FavoritesFragment_MembersInjector(supertypeInjector, houstonProvider,
        briefcaseHelperProvider, facadeProvider, bookmarkControllerProvider);
  }
}
