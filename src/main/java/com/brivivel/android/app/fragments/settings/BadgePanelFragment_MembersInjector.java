/*
 * Fills the BadgePanelFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a BadgePanelFragment: the BaseAppFragment fields through the supertype injector, then
 * profileDataset and socialProvider from their providers.
 */
public final class BadgePanelFragment_MembersInjector implements MembersInjector<BadgePanelFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ProfileReactiveDataset> profileDatasetProvider;
  private final Provider<SocialProvider> socialProvider;

  public BadgePanelFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<SocialProvider> socialProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails only when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert profileDatasetProvider != null;
    this.profileDatasetProvider = profileDatasetProvider;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(BadgePanelFragment instance) {
    // A null instance fails here, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields first, then this class's two fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so the scope of the provider decides whether fragments
    // share one dataset.
    instance.profileDataset = profileDatasetProvider.get();
    instance.socialProvider = socialProvider.get();
  }

  /**
   * Static factory; passes its three arguments unchanged to the constructor.
   */
  public static MembersInjector<BadgePanelFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<SocialProvider> socialProvider) {
    return new BadgePanelFragment_MembersInjector(supertypeInjector, profileDatasetProvider, socialProvider);
  }
}
