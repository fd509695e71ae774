/*
 * Fills the fields every BaseAppActivity reads: the stage's HoustonProvider, its BriefcaseHelper
 * (lazily, built on first use) and the app's metadata.
 */
package com.brivivel.android.app.activities.base;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Dagger calls injectMembers on an activity that already exists, and the injector keeps providers
 * rather than values, so each call asks the providers again. The HoustonProvider and
 * AppMetadataHelper are fetched at once, while the BriefcaseHelper provider is only wrapped.
 * Whether activities share one instance depends on how each provider is scoped.
 */
public final class BaseAppActivity_MembersInjector implements MembersInjector<BaseAppActivity> {
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;

  public BaseAppActivity_MembersInjector(
      Provider<HoustonProvider> houstonProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert appMetadataHelperProvider != null;
    this.appMetadataHelperProvider = appMetadataHelperProvider;
  }

  @Override
  public void injectMembers(BaseAppActivity instance) {
    // A null activity fails here, before any provider is queried, so none of them is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.houstonProvider = houstonProvider.get();
    // DoubleCheck.lazy makes a new Lazy for each injection, so each activity gets its own cache.
    // The provider runs on that Lazy's first get(), and later gets return the same object.
    instance.briefcaseHelper = DoubleCheck.lazy(briefcaseHelperProvider);
    instance.appConfig = appMetadataHelperProvider.get();
  }

  /**
   * Takes the providers in the same order as the constructor, and the assertions there are the
   * only checks on them.
   */
  public static MembersInjector<BaseAppActivity> create(
      Provider<HoustonProvider> houstonProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider) {
    return new BaseAppActivity_MembersInjector(houstonProvider, briefcaseHelperProvider, appMetadataHelperProvider);
  }
}
