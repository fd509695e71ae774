/*
 * Fills the EventsListFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injection order matters: the BaseAppFragment members go in first, then reactiveDataFacade.
 */
public final class EventsListFragment_MembersInjector implements MembersInjector<EventsListFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;

  public EventsListFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null argument is stored and
    // fails later, on first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(EventsListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider's get() is called on every injectMembers call, so whether instances are shared
    // depends on the provider's scope.
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
  }

  public static MembersInjector<EventsListFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    return new EventsListFragment_MembersInjector(supertypeInjector, reactiveDataFacadeProvider);
  }
}
