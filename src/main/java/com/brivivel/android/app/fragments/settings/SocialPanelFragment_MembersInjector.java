/*
 * Fills the SocialPanelFragment fields after the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a SocialPanelFragment: the BaseAppFragment fields through the supertype injector, then
 * facade, profileDataset, hubSettingsDataset, objectMapper and socialProvider, each from its own
 * Provider.
 */
public final class SocialPanelFragment_MembersInjector implements MembersInjector<SocialPanelFragment> {
  /**
   * Injector for the base-class fields, run first by injectMembers.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  /**
   * The five providers are each kept as given and called once per injectMembers call; the
   * constructor only stores them.
   */
  private final Provider<ReactiveDataFacade> facadeProvider;
  private final Provider<ProfileReactiveDataset> profileDatasetProvider;
  private final Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<SocialProvider> socialProvider;

  public SocialPanelFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> facadeProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<SocialProvider> socialProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert facadeProvider != null;
    this.facadeProvider = facadeProvider;
    assert profileDatasetProvider != null;
    this.profileDatasetProvider = profileDatasetProvider;
    assert hubSettingsDatasetProvider != null;
    this.hubSettingsDatasetProvider = hubSettingsDatasetProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(SocialPanelFragment instance) {
    // A null instance fails here, before the supertype injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before any of this class's five fields.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.facade = facadeProvider.get();
    instance.profileDataset = profileDatasetProvider.get();
    instance.hubSettingsDataset = hubSettingsDatasetProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.socialProvider = socialProvider.get();
  }

  /**
   * Static factory with the same six arguments in the same order as the constructor, which it only
   * calls; a swapped argument of the same type would compile, so keep the order.
   */
  public static MembersInjector<SocialPanelFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ReactiveDataFacade> facadeProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<SocialProvider> socialProvider) {
    return new SocialPanelFragment_MembersInjector(supertypeInjector, facadeProvider, profileDatasetProvider, hubSettingsDatasetProvider, objectMapperProvider, socialProvider);
  }
}
