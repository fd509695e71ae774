/*
 * Fills the BaseNavigationDrawerActivity fields (its own copies of the stage ids, and the app's
 * metadata) after the BaseMainActivity fields are injected.
 */
package com.brivivel.android.app.activities.base;

import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a BaseNavigationDrawerActivity in two steps: the wrapped supertype injector fills the
 * BaseMainActivity fields first, then this class sets the two ids and the metadata helper. Both
 * ids come from Provider<String> values, so nothing in their types tells them apart. Swapping
 * eventIdProvider and appIdProvider in create or in the constructor would still compile and would
 * fill each field with the other id.
 */
public final class BaseNavigationDrawerActivity_MembersInjector implements MembersInjector<BaseNavigationDrawerActivity> {
  private final MembersInjector<BaseMainActivity> supertypeInjector;
  private final Provider<String> eventIdProvider;
  private final Provider<String> appIdProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;

  public BaseNavigationDrawerActivity_MembersInjector(
      MembersInjector<BaseMainActivity> supertypeInjector,
      Provider<String> eventIdProvider,
      Provider<String> appIdProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert appMetadataHelperProvider != null;
    this.appMetadataHelperProvider = appMetadataHelperProvider;
  }

  @Override
  public void injectMembers(BaseNavigationDrawerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This runs before the subclass fields are set, so if it throws, eventId, appId and
    // appMetadataHelper stay unset.
    supertypeInjector.injectMembers(instance);
    instance.eventId = eventIdProvider.get();
    instance.appId = appIdProvider.get();
    // Each provider is asked once per injection. Whether activities share one helper depends on
    // how that provider is scoped.
    instance.appMetadataHelper = appMetadataHelperProvider.get();
  }

  public static MembersInjector<BaseNavigationDrawerActivity> create(
      MembersInjector<BaseMainActivity> supertypeInjector,
      Provider<String> eventIdProvider,
      Provider<String> appIdProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider) {
    return new BaseNavigationDrawerActivity_MembersInjector(supertypeInjector, eventIdProvider, appIdProvider, appMetadataHelperProvider);
  }
}
