/*
 * Fills the NewNoteFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills six NewNoteFragment fields after the inherited BaseAppFragment fields, taking each from
 * its own provider.
 */
public final class NewNoteFragment_MembersInjector implements MembersInjector<NewNoteFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  /**
   * Two providers share the type Provider<String>; the constructor and create take
   * injectedEventIdProvider before briefcaseEventIdProvider, and swapping those two arguments
   * would still compile while filling each field with the other's value.
   */
  private final Provider<String> injectedEventIdProvider;
  private final Provider<String> briefcaseEventIdProvider;
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;

  public NewNoteFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> injectedEventIdProvider,
      Provider<String> briefcaseEventIdProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    // Providers are stored, not called; values are resolved on each injectMembers.
    this.supertypeInjector = supertypeInjector;
    assert injectedEventIdProvider != null;
    this.injectedEventIdProvider = injectedEventIdProvider;
    assert briefcaseEventIdProvider != null;
    this.briefcaseEventIdProvider = briefcaseEventIdProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert appMetadataHelperProvider != null;
    this.appMetadataHelperProvider = appMetadataHelperProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
  }

  @Override
  public void injectMembers(NewNoteFragment instance) {
    // A null instance throws before the supertype injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own, the same order on every injection.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.injectedEventId = injectedEventIdProvider.get();
    // If a get() throws, the fields assigned before it keep their new values and the rest keep
    // their old ones.
    instance.briefcaseEventId = briefcaseEventIdProvider.get();
    instance.houstonProvider = houstonProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.appMetadataHelper = appMetadataHelperProvider.get();
    instance.briefcaseHelper = briefcaseHelperProvider.get();
  }

  /**
   * Static factory equal to the constructor; the two String providers must be passed in the same
   * order here too.
   */
  public static MembersInjector<NewNoteFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> injectedEventIdProvider,
      Provider<String> briefcaseEventIdProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider) {
    return new NewNoteFragment_MembersInjector(supertypeInjector, injectedEventIdProvider, briefcaseEventIdProvider, houstonProvider, reactiveDataFacadeProvider, appMetadataHelperProvider, briefcaseHelperProvider);
  }
}
