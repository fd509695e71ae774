/*
 * Fills the DayFragment fields (sessionReminderController and personalSchedulesDataset) after the
 * BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for DayFragment. It keeps the BaseAppFragment injector and providers for
 * the reminder controller and the personal schedules dataset, and on each injectMembers call it
 * runs the base injector before writing the two fields. DayFragment builds its adapter from
 * sessionReminderController in onCreate, so this injection has to run before then. create only
 * forwards to the constructor.
 */
public final class DayFragment_MembersInjector implements MembersInjector<DayFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;
  private final Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider;

  public DayFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SessionReminderController> sessionReminderControllerProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
    assert personalSchedulesDatasetProvider != null;
    this.personalSchedulesDatasetProvider = personalSchedulesDatasetProvider;
  }

  @Override
  public void injectMembers(DayFragment instance) {
    // A null instance fails before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are injected before this class's two fields.
    supertypeInjector.injectMembers(instance);
    // get() runs on each injection; whether the same object comes back depends on the binding's
    // scope.
    instance.sessionReminderController = sessionReminderControllerProvider.get();
    instance.personalSchedulesDataset = personalSchedulesDatasetProvider.get();
  }

  public static MembersInjector<DayFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SessionReminderController> sessionReminderControllerProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider) {
    // Equivalent to the constructor with the same three arguments.
    return new DayFragment_MembersInjector(supertypeInjector, sessionReminderControllerProvider, personalSchedulesDatasetProvider);
  }
}
