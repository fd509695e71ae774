/*
 * Fills the TimeLineFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector for TimeLineFragment: it holds one provider for each field it fills, plus the
 * injector for the BaseAppFragment fields. All of them are final and are set once by the
 * constructor.
 */
public final class TimeLineFragment_MembersInjector implements MembersInjector<TimeLineFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  /**
   * Each provider from here down feeds the TimeLineFragment field of the matching name in
   * injectMembers. No provider is asked for a value until injectMembers runs.
   */
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<TimeLineAgregator> timeLineAgregatorProvider;
  private final Provider<LocalTimelineManager> localTimelineManagerProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider;
  private final Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider;
  private final Provider<ProfileReactiveDataset> profileDatasetProvider;
  private final Provider<MyAttendeeDataset> myAttendeeDatasetProvider;
  /**
   * A second, separate provider of MyAttendeeDataset, so secondaryAttendeeDataset can get a
   * different instance than myAttendeeDataset, depending on how each provider is bound.
   */
  private final Provider<MyAttendeeDataset> secondaryAttendeeDatasetProvider;
  private final Provider<SharedPreferences> appPreferencesProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private final Provider<FlowUtils> flowUtilsProvider;

  /**
   * Only stores the providers and calls get on none of them, so building this injector creates no
   * dependency objects.
   */
  public TimeLineFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<HoustonProvider> houstonProvider,
      Provider<TimeLineAgregator> timeLineAgregatorProvider,
      Provider<LocalTimelineManager> localTimelineManagerProvider,
      Provider<KeenHelper> keenHelperProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<MyAttendeeDataset> myAttendeeDatasetProvider,
      Provider<MyAttendeeDataset> secondaryAttendeeDatasetProvider,
      Provider<SharedPreferences> appPreferencesProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<FlowUtils> flowUtilsProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert timeLineAgregatorProvider != null;
    this.timeLineAgregatorProvider = timeLineAgregatorProvider;
    assert localTimelineManagerProvider != null;
    this.localTimelineManagerProvider = localTimelineManagerProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert personalSchedulesDatasetProvider != null;
    this.personalSchedulesDatasetProvider = personalSchedulesDatasetProvider;
    assert hubSettingsDatasetProvider != null;
    this.hubSettingsDatasetProvider = hubSettingsDatasetProvider;
    assert profileDatasetProvider != null;
    this.profileDatasetProvider = profileDatasetProvider;
    assert myAttendeeDatasetProvider != null;
    this.myAttendeeDatasetProvider = myAttendeeDatasetProvider;
    assert secondaryAttendeeDatasetProvider != null;
    this.secondaryAttendeeDatasetProvider = secondaryAttendeeDatasetProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
  }

  @Override
  public void injectMembers(TimeLineFragment instance) {
    // The null check comes before any provider is asked, so a null target causes no provider side
    // effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are set before any of this fragment's own fields. If the supertype injector
    // throws, none of the assignments below run.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.houstonProvider = houstonProvider.get();
    instance.timeLineAgregator = timeLineAgregatorProvider.get();
    instance.localTimelineManager = localTimelineManagerProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.personalSchedulesDataset = personalSchedulesDatasetProvider.get();
    instance.hubSettingsDataset = hubSettingsDatasetProvider.get();
    instance.profileDataset = profileDatasetProvider.get();
    instance.myAttendeeDataset = myAttendeeDatasetProvider.get();
    instance.secondaryAttendeeDataset = secondaryAttendeeDatasetProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
  }

  /**
   * Static factory that does the same as the constructor. Its return type is the MembersInjector
   * interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<TimeLineFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<HoustonProvider> houstonProvider,
      Provider<TimeLineAgregator> timeLineAgregatorProvider,
      Provider<LocalTimelineManager> localTimelineManagerProvider,
      Provider<KeenHelper> keenHelperProvider,
      Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<MyAttendeeDataset> myAttendeeDatasetProvider,
      Provider<MyAttendeeDataset> secondaryAttendeeDatasetProvider,
      Provider<SharedPreferences> appPreferencesProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<FlowUtils> flowUtilsProvider) {
    // Each call builds a new injector, and nothing is cached between calls.
    return new TimeLineFragment_MembersInjector(supertypeInjector, houstonProvider, timeLineAgregatorProvider, localTimelineManagerProvider, keenHelperProvider, personalSchedulesDatasetProvider, hubSettingsDatasetProvider, profileDatasetProvider, myAttendeeDatasetProvider, secondaryAttendeeDatasetProvider, appPreferencesProvider, reactiveDataFacadeProvider, flowUtilsProvider);
  }
}
