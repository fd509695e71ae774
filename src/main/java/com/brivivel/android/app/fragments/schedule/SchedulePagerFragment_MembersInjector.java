/*
 * Fills the SchedulePagerFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a SchedulePagerFragment in two stages: the BaseAppFragment fields through the supertype
 * injector, then houstonProvider, preferences and personalSchedulesDataset, each from its own
 * Provider.
 */
public final class SchedulePagerFragment_MembersInjector implements MembersInjector<SchedulePagerFragment> {
  /**
   * Injector for the base-class fields; injectMembers calls it before touching this class's
   * fields, so base fields are set before the schedule fields.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider;

  public SchedulePagerFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<HoustonProvider> houstonProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert personalSchedulesDatasetProvider != null;
    this.personalSchedulesDatasetProvider = personalSchedulesDatasetProvider;
  }

  @Override
  public void injectMembers(SchedulePagerFragment instance) {
    // A null instance fails here, before the supertype injector or any provider is called, so
    // nothing is asked of the providers for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first so a base-class field and a field of this class never see each other
    // half-injected.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.houstonProvider = houstonProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.personalSchedulesDataset = personalSchedulesDatasetProvider.get();
  }

  /**
   * Static factory taking the same four arguments in the same order as the constructor, which it
   * only calls.
   */
  public static MembersInjector<SchedulePagerFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<HoustonProvider> houstonProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider) {
    return new SchedulePagerFragment_MembersInjector(supertypeInjector, houstonProvider, preferencesProvider, personalSchedulesDatasetProvider);
  }
}
