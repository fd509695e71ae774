/*
 * Fills the PostDetailsFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills nine fields of PostDetailsFragment, each from its own Provider, after the superclass
 * injector has run.
 */
public final class PostDetailsFragment_MembersInjector implements MembersInjector<PostDetailsFragment> {
  /**
   * Fills the BaseAppFragment fields and is applied before any of the providers below.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  /**
   * Named like the fragment field but holds a Provider; its get() result goes into the fragment's
   * socialProvider field.
   */
  private final Provider<SocialProvider> socialProvider;
  private final Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider;
  private final Provider<TimelineReactiveDataset> timelineDatasetProvider;
  private final Provider<MyAttendeeDataset> myAttendeeDatasetProvider;
  /**
   * Its get() result goes into the fragment's mLocalTimelineManager field.
   */
  private final Provider<LocalTimelineManager> mLocalTimelineManagerProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<FlowUtils> flowUtilsProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;

  /**
   * Takes the superclass injector followed by nine providers in the same order that create uses.
   * Each provider type appears once, so the compiler rejects arguments passed in the wrong order.
   */
  public PostDetailsFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<SocialProvider> socialProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<TimelineReactiveDataset> timelineDatasetProvider,
      Provider<MyAttendeeDataset> myAttendeeDatasetProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider,
      Provider<KeenHelper> keenHelperProvider,
      Provider<FlowUtils> flowUtilsProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
    assert hubSettingsDatasetProvider != null;
    this.hubSettingsDatasetProvider = hubSettingsDatasetProvider;
    assert timelineDatasetProvider != null;
    this.timelineDatasetProvider = timelineDatasetProvider;
    assert myAttendeeDatasetProvider != null;
    this.myAttendeeDatasetProvider = myAttendeeDatasetProvider;
    assert mLocalTimelineManagerProvider != null;
    this.mLocalTimelineManagerProvider = mLocalTimelineManagerProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
    assert appMetadataHelperProvider != null;
    // Construction injects nothing; the providers are asked only in injectMembers.
    this.appMetadataHelperProvider = appMetadataHelperProvider;
  }

  @Override
  public void injectMembers(PostDetailsFragment instance) {
    // Rejects a null fragment before touching it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first, so the BaseAppFragment state is in place when the fragment
    // fields below are assigned.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.socialProvider = socialProvider.get();
    instance.hubSettingsDataset = hubSettingsDatasetProvider.get();
    instance.timelineDataset = timelineDatasetProvider.get();
    instance.myAttendeeDataset = myAttendeeDatasetProvider.get();
    instance.mLocalTimelineManager = mLocalTimelineManagerProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
    // Fields are assigned one after another. If a provider's get() throws, the fields before it
    // are already set and the rest keep their earlier values.
    instance.appMetadataHelper = appMetadataHelperProvider.get();
  }

  /**
   * Static factory that forwards the same ten arguments to the constructor in the same order.
   */
  public static MembersInjector<PostDetailsFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider,
      Provider<SocialProvider> socialProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<TimelineReactiveDataset> timelineDatasetProvider,
      Provider<MyAttendeeDataset> myAttendeeDatasetProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider,
      Provider<KeenHelper> keenHelperProvider,
      Provider<FlowUtils> flowUtilsProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider) {
    return new PostDetailsFragment_MembersInjector(supertypeInjector, reactiveDataFacadeProvider, socialProvider, hubSettingsDatasetProvider, timelineDatasetProvider, myAttendeeDatasetProvider, mLocalTimelineManagerProvider, keenHelperProvider, flowUtilsProvider, appMetadataHelperProvider);
  }
}
