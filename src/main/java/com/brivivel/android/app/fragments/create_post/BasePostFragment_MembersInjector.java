/*
 * Fills the BasePostFragment field after the BaseAppFragment fields are injected; the compose
 * screens' injectors run it first.
 */
package com.brivivel.android.app.fragments.create_post;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BasePostFragment_MembersInjector implements MembersInjector<BasePostFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ProfileReactiveDataset> profileDatasetProvider;

  public BasePostFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ProfileReactiveDataset> profileDatasetProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert profileDatasetProvider != null;
    this.profileDatasetProvider = profileDatasetProvider;
  }

  @Override
  public void injectMembers(BasePostFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.profileDataset = profileDatasetProvider.get();
  }

  public static MembersInjector<BasePostFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ProfileReactiveDataset> profileDatasetProvider) {
    return new BasePostFragment_MembersInjector(supertypeInjector, profileDatasetProvider);
  }
}
