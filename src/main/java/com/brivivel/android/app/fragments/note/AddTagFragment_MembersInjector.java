/*
 * Fills the AddTagFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets six AddTagFragment fields after delegating the inherited BaseAppFragment fields to
 * supertypeInjector, taking each value from its own provider held below.
 */
public final class AddTagFragment_MembersInjector implements MembersInjector<AddTagFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;
  private final Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  /**
   * Feeds the fragment field that is itself named houstonProvider; the provider and the field
   * share the name.
   */
  private final Provider<HoustonProvider> houstonProvider;
  /**
   * Whatever String get() returns, null included, is copied into briefcaseEventId as is.
   */
  private final Provider<String> briefcaseEventIdProvider;

  public AddTagFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SessionReminderController> sessionReminderControllerProvider,
      Provider<BookmarkController> bookmarkControllerProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<String> briefcaseEventIdProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    // Providers are stored, not called; values are resolved only when injectMembers runs.
    this.supertypeInjector = supertypeInjector;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
    assert personalSchedulesDatasetProvider != null;
    this.personalSchedulesDatasetProvider = personalSchedulesDatasetProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert briefcaseEventIdProvider != null;
    this.briefcaseEventIdProvider = briefcaseEventIdProvider;
  }

  @Override
  public void injectMembers(AddTagFragment instance) {
    // A null instance throws before the supertype injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so inherited fields are set before this class's own
    // fields.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.sessionReminderController = sessionReminderControllerProvider.get();
    // If any get() throws, the fields assigned before it keep their new values and the ones after
    // it keep their old values.
    instance.bookmarkController = bookmarkControllerProvider.get();
    instance.personalSchedulesDataset = personalSchedulesDatasetProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.houstonProvider = houstonProvider.get();
    // Set last of the six; it is the only String dependency this injector supplies.
    instance.briefcaseEventId = briefcaseEventIdProvider.get();
  }

  /**
   * Static factory equal to the constructor; the arguments must stay in the same order, since each
   * maps to one field in injectMembers.
   */
  public static MembersInjector<AddTagFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SessionReminderController> sessionReminderControllerProvider,
      Provider<BookmarkController> bookmarkControllerProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<String> briefcaseEventIdProvider) {
    return new AddTagFragment_MembersInjector(supertypeInjector, sessionReminderControllerProvider, bookmarkControllerProvider, personalSchedulesDatasetProvider, reactiveDataFacadeProvider, houstonProvider, briefcaseEventIdProvider);
  }
}
