/*
 * Fills the AttendeeProfileFragment fields (reactiveDataFacade, socialProvider) after the BaseAppFragment fields
 * are injected.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for AttendeeProfileFragment. It keeps the BaseAppFragment injector and
 * two providers, and on each injectMembers call it runs the base injector before writing
 * reactiveDataFacade and socialProvider from the providers. create only forwards to the
 * constructor.
 */
public final class AttendeeProfileFragment_MembersInjector implements MembersInjector<AttendeeProfileFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  /**
   * Despite its name this holds a Provider, not a SocialProvider; injectMembers calls get() on it
   * for each injection.
   */
  private final Provider<SocialProvider> socialProvider;

  public AttendeeProfileFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<SocialProvider> socialProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(AttendeeProfileFragment instance) {
    // A null instance fails before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are injected before this class's two fields.
    supertypeInjector.injectMembers(instance);
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.socialProvider = socialProvider.get();
  }

  public static MembersInjector<AttendeeProfileFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<SocialProvider> socialProvider) {
    // Equivalent to the constructor with the same three arguments.
    return new AttendeeProfileFragment_MembersInjector(supertypeInjector, reactiveDataFacadeProvider, socialProvider);
  }
}
