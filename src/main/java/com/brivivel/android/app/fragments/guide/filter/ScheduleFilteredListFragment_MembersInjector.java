/*
 * Fills the ScheduleFilteredListFragment fields (sessionReminderController and
 * personalSchedulesDataset) after the SearchableFragment fields are injected.
 */
package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a ScheduleFilteredListFragment in two steps: the inherited SearchableFragment fields go
 * through supertypeInjector, then the two fields of this class are filled from their own
 * providers.
 */
public final class ScheduleFilteredListFragment_MembersInjector implements MembersInjector<ScheduleFilteredListFragment> {
  private final MembersInjector<SearchableFragment> supertypeInjector;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;
  private final Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider;

  public ScheduleFilteredListFragment_MembersInjector(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<SessionReminderController> sessionReminderControllerProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    // Each provider is only stored here; nothing is resolved until injectMembers calls get().
    this.supertypeInjector = supertypeInjector;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
    assert personalSchedulesDatasetProvider != null;
    this.personalSchedulesDatasetProvider = personalSchedulesDatasetProvider;
  }

  @Override
  public void injectMembers(ScheduleFilteredListFragment instance) {
    // A null instance throws before the supertype injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, so by the time the subclass fields are set the inherited
    // ones are already in place.
    supertypeInjector.injectMembers(instance);
    // Every injection calls get() again; whether two fragments share one SessionReminderController
    // or PersonalSchedulesDataset depends on the binding's scope, not on this class.
    instance.sessionReminderController = sessionReminderControllerProvider.get();
    instance.personalSchedulesDataset = personalSchedulesDatasetProvider.get();
  }

  /**
   * Static factory equal to the constructor, with the arguments in the same order.
   */
  public static MembersInjector<ScheduleFilteredListFragment> create(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<SessionReminderController> sessionReminderControllerProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider) {
    return new ScheduleFilteredListFragment_MembersInjector(supertypeInjector, sessionReminderControllerProvider, personalSchedulesDatasetProvider);
  }
}
