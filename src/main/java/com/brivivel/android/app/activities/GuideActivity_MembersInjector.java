/*
 * Fills the GuideActivity fields after the BaseMainActivity fields are injected.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets GuideActivity's fields in two steps: those it inherits from BaseMainActivity, then its own
 * reminder helper and hub settings dataset.
 */
public final class GuideActivity_MembersInjector implements MembersInjector<GuideActivity> {
  private final MembersInjector<BaseMainActivity> supertypeInjector;
  private final Provider<ReminderHelper> reminderHelperProvider;
  /**
   * Each provider is asked afresh on every injectMembers call, so every injected activity gets
   * whatever get() returns at that moment.
   */
  private final Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider;

  public GuideActivity_MembersInjector(
      MembersInjector<BaseMainActivity> supertypeInjector,
      Provider<ReminderHelper> reminderHelperProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reminderHelperProvider != null;
    this.reminderHelperProvider = reminderHelperProvider;
    assert hubSettingsDatasetProvider != null;
    this.hubSettingsDatasetProvider = hubSettingsDatasetProvider;
  }

  @Override
  public void injectMembers(GuideActivity instance) {
    // A null instance fails at once with an explicit message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields go first, so the inherited fields are already set when this class's
    // own fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.reminderHelper = reminderHelperProvider.get();
    // The HubSettingsReactiveDataset is stored in the field hubSettingsDataset2.
    instance.hubSettingsDataset2 = hubSettingsDatasetProvider.get();
  }

  /**
   * Builds the same injector as the constructor, taking its arguments in the same order.
   */
  public static MembersInjector<GuideActivity> create(
      MembersInjector<BaseMainActivity> supertypeInjector,
      Provider<ReminderHelper> reminderHelperProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider) {
    return new GuideActivity_MembersInjector(supertypeInjector, reminderHelperProvider, hubSettingsDatasetProvider);
  }
}
