/*
 * Assigns SendMessageFragment's injected fields from Dagger providers. The constructor and create
 * only store the providers. Each injectMembers call first runs the BasePostFragment injector so
 * the base fields are filled. It then calls get() on every provider and writes the results
 * straight into the fragment's package-private fields. The order among the subclass fields does
 * not matter, but the supertype call must come first.
 */
package com.brivivel.android.app.fragments.create_post;

import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SendMessageFragment_MembersInjector
    implements MembersInjector<SendMessageFragment> {
  private final MembersInjector<BasePostFragment> supertypeInjector;
  private final Provider<SocialProvider> mSocialProvider;
  private final Provider<ObjectMapper> mObjectMapperProvider;
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<LocalTimelineManager> mLocalTimelineManagerProvider;
  private final Provider<HubSettingsReactiveDataset> mSettingsReactiveDatasetProvider;

  public SendMessageFragment_MembersInjector(
      MembersInjector<BasePostFragment> supertypeInjector,
      Provider<SocialProvider> mSocialProvider,
      Provider<ObjectMapper> mObjectMapperProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider,
      Provider<HubSettingsReactiveDataset> mSettingsReactiveDatasetProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider surfaces
    // later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert mObjectMapperProvider != null;
    this.mObjectMapperProvider = mObjectMapperProvider;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    assert mLocalTimelineManagerProvider != null;
    this.mLocalTimelineManagerProvider = mLocalTimelineManagerProvider;
    assert mSettingsReactiveDatasetProvider != null;
    this.mSettingsReactiveDatasetProvider = mSettingsReactiveDatasetProvider;
  }

  @Override
  public void injectMembers(SendMessageFragment instance) {
    // A null instance fails at once with an explicit message, before any field is assigned or the
    // supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.socialProvider = mSocialProvider.get();
    instance.objectMapper = mObjectMapperProvider.get();
    instance.flowUtils = mFlowUtilsProvider.get();
    instance.timelineManager = mLocalTimelineManagerProvider.get();
    instance.hubSettingsDataset = mSettingsReactiveDatasetProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same providers in the same order.
   */
  public static MembersInjector<SendMessageFragment> create(
      MembersInjector<BasePostFragment> supertypeInjector,
      Provider<SocialProvider> mSocialProvider,
      Provider<ObjectMapper> mObjectMapperProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider,
      Provider<HubSettingsReactiveDataset> mSettingsReactiveDatasetProvider) {
    return new SendMessageFragment_MembersInjector(supertypeInjector, mSocialProvider,
        mObjectMapperProvider, mFlowUtilsProvider, mLocalTimelineManagerProvider,
        mSettingsReactiveDatasetProvider);
  }
}
