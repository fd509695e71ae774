/*
 * Fills the BaseMainWtfActivity fields after the BaseAppActivity fields are injected.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Chains to BaseAppActivity's injector and then fills the three fields declared in
 * BaseMainWtfActivity.
 */
public final class BaseMainWtfActivity_MembersInjector implements MembersInjector<BaseMainWtfActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;
  private final Provider<SocialProvider> errorsProvider;
  private final Provider<HoustonProvider> appColorsProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;

  public BaseMainWtfActivity_MembersInjector(
      MembersInjector<BaseAppActivity> supertypeInjector,
      Provider<SocialProvider> errorsProvider,
      Provider<HoustonProvider> appColorsProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert errorsProvider != null;
    this.errorsProvider = errorsProvider;
    assert appColorsProvider != null;
    this.appColorsProvider = appColorsProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(BaseMainWtfActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields first, so nothing of BaseMainWtfActivity is set on a half-injected
    // activity.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.errorsProvider = errorsProvider.get();
    // The field is protected, so subclasses reach the HoustonProvider too.
    instance.appColorsProvider = appColorsProvider.get();
    // BaseMainWtfActivity.onCreate builds showNavigationBadge from this facade's notifications,
    // and MainActivity.logout reads event tuples from it, so it must be injected before that code
    // runs.
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
  }

  public static MembersInjector<BaseMainWtfActivity> create(
      MembersInjector<BaseAppActivity> supertypeInjector,
      Provider<SocialProvider> errorsProvider,
      Provider<HoustonProvider> appColorsProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    return new BaseMainWtfActivity_MembersInjector(supertypeInjector, errorsProvider, appColorsProvider, reactiveDataFacadeProvider);
  }
}
