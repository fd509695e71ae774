/*
 * Fills the fields that every timeline adapter (TimeLineAdapter) reads from its
 * BaseSocialContentAdapter base.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseSocialContentAdapter_MembersInjector implements MembersInjector<BaseSocialContentAdapter> {
  /**
   * One provider per injected field, kept for the injector's lifetime and asked again on every
   * injectMembers call.
   */
  private final Provider<AvatarUtils.AvatarHoldersHelper<TimelineViewHolder>> avatarHoldersHelperProvider;
  private final Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider;
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<SocialProvider> mSocialProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;

  /**
   * Stores the providers in the order that injectMembers reads them. Each Provider type differs,
   * so swapped arguments fail to compile.
   */
  public BaseSocialContentAdapter_MembersInjector(
      Provider<AvatarUtils.AvatarHoldersHelper<TimelineViewHolder>> avatarHoldersHelperProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<SocialProvider> mSocialProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert avatarHoldersHelperProvider != null;
    this.avatarHoldersHelperProvider = avatarHoldersHelperProvider;
    assert mHubSettingsReactiveDatasetProvider != null;
    this.mHubSettingsReactiveDatasetProvider = mHubSettingsReactiveDatasetProvider;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
  }

  @Override
  public void injectMembers(BaseSocialContentAdapter instance) {
    // A null target fails at once with a NullPointerException that names the cause, rather than on
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.avatarHoldersHelper = avatarHoldersHelperProvider.get();
    // Nothing is rolled back: if a get below throws, avatarHoldersHelper is already set and the
    // remaining fields keep their previous values.
    instance.mHubSettingsReactiveDataset = mHubSettingsReactiveDatasetProvider.get();
    instance.mFlowUtils = mFlowUtilsProvider.get();
    instance.mSocialProvider = mSocialProvider.get();
    instance.mReactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.mAppMetadataHelper = mAppMetadataHelperProvider.get();
  }

  /**
   * Static factory that only forwards to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<BaseSocialContentAdapter> create(
      Provider<AvatarUtils.AvatarHoldersHelper<TimelineViewHolder>> avatarHoldersHelperProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<SocialProvider> mSocialProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    return new BaseSocialContentAdapter_MembersInjector(avatarHoldersHelperProvider, mHubSettingsReactiveDatasetProvider, mFlowUtilsProvider, mSocialProvider, mReactiveDataFacadeProvider, mAppMetadataHelperProvider);
  }
}
