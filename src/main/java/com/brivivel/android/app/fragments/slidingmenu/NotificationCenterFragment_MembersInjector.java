/*
 * Fills the NotificationCenterFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for NotificationCenterFragment: it holds one provider per injected field
 * plus the injector of BaseAppFragment, and sets the fields by direct assignment, so those fields
 * cannot be private.
 */
public final class NotificationCenterFragment_MembersInjector implements MembersInjector<NotificationCenterFragment> {
  /**
   * Fills the fields declared on BaseAppFragment; injectMembers runs it before setting any field
   * of this class.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<String> appIdProvider;
  private final Provider<ReminderHelper> reminderHelperProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private final Provider<ProfileReactiveDataset> profileDatasetProvider;
  private final Provider<HoustonProvider> houstonProvider;

  /**
   * Only stores the providers and does not call them, so no dependency is built until
   * injectMembers runs.
   */
  public NotificationCenterFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> appIdProvider,
      Provider<ReminderHelper> reminderHelperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<HoustonProvider> houstonProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert reminderHelperProvider != null;
    this.reminderHelperProvider = reminderHelperProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert appMetadataHelperProvider != null;
    this.appMetadataHelperProvider = appMetadataHelperProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert profileDatasetProvider != null;
    this.profileDatasetProvider = profileDatasetProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
  }

  /**
   * Checks for null, then runs the base-class injector, then sets the seven fields in a fixed
   * order; if any step throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(NotificationCenterFragment instance) {
    // A null instance fails here, before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first, so the fields inherited from BaseAppFragment are set before this class's own
    // fields.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.appId = appIdProvider.get();
    instance.reminderHelper = reminderHelperProvider.get();
    instance.briefcaseHelper = briefcaseHelperProvider.get();
    instance.appMetadataHelper = appMetadataHelperProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.profileDataset = profileDatasetProvider.get();
    instance.houstonProvider = houstonProvider.get();
  }

  /**
   * Static factory that passes all eight arguments to the constructor unchanged and in the same
   * order; the result is typed only as a MembersInjector.
   */
  public static MembersInjector<NotificationCenterFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> appIdProvider,
      Provider<ReminderHelper> reminderHelperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<HoustonProvider> houstonProvider) {
    return new NotificationCenterFragment_MembersInjector(supertypeInjector, appIdProvider, reminderHelperProvider, briefcaseHelperProvider, appMetadataHelperProvider, reactiveDataFacadeProvider, profileDatasetProvider, houstonProvider);
  }
}
