/*
 * Fills AttendeeFragment's injected fields for Dagger. The constructor keeps one provider per
 * field plus the injector for the superclass. injectMembers first runs the BaseAppFragment
 * injector, then assigns each of the eight fields from its provider's get(), so every injection
 * asks the providers anew. A null instance throws NullPointerException before any field is
 * touched, and create is a static factory taking the same arguments as the constructor.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.LeaderboardReactiveDataset;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AttendeeFragment_MembersInjector implements MembersInjector<AttendeeFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<BookmarkController> mBookmarkControllerProvider;
  private final Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider;
  private final Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider;
  private final Provider<LeaderboardReactiveDataset> leaderboardReactiveDatasetProvider;
  private final Provider<SharedPreferences> sharedPrefsProvider;
  private final Provider<HoustonProvider> houstonProvider;

  public AttendeeFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<BookmarkController> mBookmarkControllerProvider,
      Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<LeaderboardReactiveDataset> leaderboardReactiveDatasetProvider,
      Provider<SharedPreferences> sharedPrefsProvider,
      Provider<HoustonProvider> houstonProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails only when injectMembers calls get() on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mBookmarkControllerProvider != null;
    this.mBookmarkControllerProvider = mBookmarkControllerProvider;
    assert mBadgeTagsReactiveDatasetProvider != null;
    this.mBadgeTagsReactiveDatasetProvider = mBadgeTagsReactiveDatasetProvider;
    assert mHubSettingsReactiveDatasetProvider != null;
    this.mHubSettingsReactiveDatasetProvider = mHubSettingsReactiveDatasetProvider;
    assert leaderboardReactiveDatasetProvider != null;
    this.leaderboardReactiveDatasetProvider = leaderboardReactiveDatasetProvider;
    assert sharedPrefsProvider != null;
    this.sharedPrefsProvider = sharedPrefsProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
  }

  @Override
  public void injectMembers(AttendeeFragment instance) {
    // Checked first so that neither the superclass injector nor any provider runs for a null
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before the fragment's own, so the base class is fully set up
    // when these eight assignments run.
    supertypeInjector.injectMembers(instance);
    // Each get() returns whatever the provider's binding yields, either a shared or a fresh
    // instance; this class only copies the result into the field.
    instance.flowUtils = mFlowUtilsProvider.get();
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.bookmarkController = mBookmarkControllerProvider.get();
    instance.badgeTagsDataset = mBadgeTagsReactiveDatasetProvider.get();
    instance.hubSettingsDataset = mHubSettingsReactiveDatasetProvider.get();
    instance.leaderboardDataset = leaderboardReactiveDatasetProvider.get();
    instance.sharedPreferences = sharedPrefsProvider.get();
    instance.houstonProvider = houstonProvider.get();
  }

  public static MembersInjector<AttendeeFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<BookmarkController> mBookmarkControllerProvider,
      Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<LeaderboardReactiveDataset> leaderboardReactiveDatasetProvider,
      Provider<SharedPreferences> sharedPrefsProvider,
      Provider<HoustonProvider> houstonProvider) {  
    // Argument order follows the constructor; the factory only wraps it.
    return new AttendeeFragment_MembersInjector(supertypeInjector, mFlowUtilsProvider, mReactiveDataFacadeProvider, mBookmarkControllerProvider, mBadgeTagsReactiveDatasetProvider, mHubSettingsReactiveDatasetProvider, leaderboardReactiveDatasetProvider, sharedPrefsProvider, houstonProvider);
  }
}
