/*
 * Fills TwitterQueryFragment's four injected fields. injectMembers first runs the injector for
 * BaseQueryFragment, then takes one value from each provider and assigns it to the matching field.
 * Every injection calls each provider's get() again, so whether instances are shared depends on
 * the provider. create is a static factory equivalent to the constructor.
 */
package com.brivivel.android.app.fragments.guide;

import dagger.MembersInjector;

import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;

import javax.inject.Provider;

public final class TwitterQueryFragment_MembersInjector implements MembersInjector<TwitterQueryFragment> {
  private final MembersInjector<BaseQueryFragment> supertypeInjector;
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;
  private final Provider<HoustonProvider> houstonProvider;

  public TwitterQueryFragment_MembersInjector(
      MembersInjector<BaseQueryFragment> supertypeInjector, 
      Provider<FlowUtils> mFlowUtilsProvider, 
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider, 
      Provider<AppMetadataHelper> mAppMetadataHelperProvider, 
      Provider<HoustonProvider> houstonProvider) {  
    // These null checks run only when Java assertions are enabled. Otherwise a null provider is
    // accepted here and fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    assert mProfileReactiveDatasetProvider != null;
    this.mProfileReactiveDatasetProvider = mProfileReactiveDatasetProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
  }

  @Override
  public void injectMembers(TwitterQueryFragment instance) {
    // A null target fails at once with a clear message, before the supertype injector touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection runs before any of the subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.flowUtils = mFlowUtilsProvider.get();
    instance.profileDataset = mProfileReactiveDatasetProvider.get();
    instance.metadataHelper = mAppMetadataHelperProvider.get();
    instance.houstonProvider = houstonProvider.get();
  }

  public static MembersInjector<TwitterQueryFragment> create(
      MembersInjector<BaseQueryFragment> supertypeInjector, 
      Provider<FlowUtils> mFlowUtilsProvider, 
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider, 
      Provider<AppMetadataHelper> mAppMetadataHelperProvider, 
      Provider<HoustonProvider> houstonProvider) {  
      return new TwitterQueryFragment_MembersInjector(supertypeInjector, mFlowUtilsProvider, mProfileReactiveDatasetProvider, mAppMetadataHelperProvider, houstonProvider);
  }
}
