/*
 * Fills the InteractiveMapFeatureFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Keeps only the base-class injector and two providers, so one instance can fill any number of
 * fragments, one after another.
 */
public final class InteractiveMapFeatureFragment_MembersInjector implements MembersInjector<InteractiveMapFeatureFragment> {
  /**
   * Fills the fields declared on BaseAppFragment; injectMembers runs it before setting this
   * class's own fields.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  /**
   * Supply the values stored in the fragment's houstonProvider and personalSchedulesDataset
   * fields.
   */
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider;

  public InteractiveMapFeatureFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<HoustonProvider> houstonProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert personalSchedulesDatasetProvider != null;
    this.personalSchedulesDatasetProvider = personalSchedulesDatasetProvider;
  }

  @Override
  public void injectMembers(InteractiveMapFeatureFragment instance) {
    // A null fragment fails here with a clear message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set first and this class's fields last, following the class hierarchy
    // from top to bottom.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.houstonProvider = houstonProvider.get();
    // The fields are written directly, so they must stay non-private; this injector shares the
    // fragment's package.
    instance.personalSchedulesDataset = personalSchedulesDatasetProvider.get();
  }

  /**
   * Builds a new injector from the same three arguments as the constructor.
   */
  public static MembersInjector<InteractiveMapFeatureFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<HoustonProvider> houstonProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider) {
    return new InteractiveMapFeatureFragment_MembersInjector(supertypeInjector, houstonProvider, personalSchedulesDatasetProvider);
  }
}
