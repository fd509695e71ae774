/*
 * Fills SearchableFragment's injected field: injectMembers first runs the BaseAppFragment injector
 * on the instance, then sets houstonProvider from its Provider.
 */
package com.brivivel.android.app.fragments.base;

import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchableFragment_MembersInjector implements MembersInjector<SearchableFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;

  private final Provider<HoustonProvider> houstonProvider;

  public SearchableFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector, Provider<HoustonProvider> houstonProvider) {
    // Both dependencies must be non-null; the assert only checks this when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
  }

  @Override
  @SuppressWarnings({"rawtypes", "unsafe", "unchecked"})
  public void injectMembers(SearchableFragment instance) {
    // A null instance fails fast with a NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.houstonProvider = houstonProvider.get();
  }

  public static MembersInjector<SearchableFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector, Provider<HoustonProvider> houstonProvider) {
    return new SearchableFragment_MembersInjector(supertypeInjector, houstonProvider);
  }
}
