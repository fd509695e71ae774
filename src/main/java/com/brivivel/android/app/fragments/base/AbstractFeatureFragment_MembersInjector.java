/*
 * Fills the AbstractFeatureFragment fields after the SearchableFragment fields are injected; the
 * injectors of the feature screens run it first.
 */
package com.brivivel.android.app.fragments.base;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * One injector serves every feature type, because none of the fields it fills depend on T.
 */
public final class AbstractFeatureFragment_MembersInjector<T extends Feature>
    implements MembersInjector<AbstractFeatureFragment<T>> {
  private final MembersInjector<SearchableFragment> supertypeInjector;
  private final Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider;
  private final Provider<HoustonProvider> houstonProvider;
  /**
   * A String provider, so the event id is read again at each injection and never cached in this
   * injector.
   */
  private final Provider<String> briefcaseEventIdProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  /**
   * Only stores the providers; no dependency is created until injectMembers.
   */
  public AbstractFeatureFragment_MembersInjector(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<String> briefcaseEventIdProvider,
      Provider<BookmarkController> bookmarkControllerProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert hubSettingsDatasetProvider != null;
    this.hubSettingsDatasetProvider = hubSettingsDatasetProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert briefcaseEventIdProvider != null;
    this.briefcaseEventIdProvider = briefcaseEventIdProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(AbstractFeatureFragment<T> instance) {
    // The null check comes before any provider is called, so a null target causes no provider side
    // effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The SearchableFragment fields come first. If that injector throws, none of the four fields
    // below is assigned.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.hubSettingsDataset = hubSettingsDatasetProvider.get();
    instance.houstonProvider = houstonProvider.get();
    // Whatever the provider returns is assigned as it is; there is no null check here.
    instance.briefcaseEventId = briefcaseEventIdProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  /**
   * T is inferred from the caller's target type. Each call returns a new injector.
   */
  public static <T extends Feature> MembersInjector<AbstractFeatureFragment<T>> create(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<String> briefcaseEventIdProvider,
      Provider<BookmarkController> bookmarkControllerProvider) {
    return new AbstractFeatureFragment_MembersInjector<T>(supertypeInjector, hubSettingsDatasetProvider, houstonProvider, briefcaseEventIdProvider, bookmarkControllerProvider);
  }
}
