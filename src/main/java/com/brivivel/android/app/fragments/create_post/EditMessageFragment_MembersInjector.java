/*
 * Fills the EditMessageFragment fields after the BasePostFragment fields are injected.
 */
package com.brivivel.android.app.fragments.create_post;

import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects an EditMessageFragment in two steps: the BasePostFragment injector fills the inherited
 * fields, then the three fields of this class are taken from their providers.
 */
public final class EditMessageFragment_MembersInjector implements MembersInjector<EditMessageFragment> {
  private final MembersInjector<BasePostFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<SocialProvider> socialProvider;
  private final Provider<LocalTimelineManager> timelineManagerProvider;

  public EditMessageFragment_MembersInjector(
      MembersInjector<BasePostFragment> supertypeInjector,
      Provider<ReactiveDataFacade> dataFacadeProvider,
      Provider<SocialProvider> socialProvider,
      Provider<LocalTimelineManager> timelineManagerProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
    assert timelineManagerProvider != null;
    this.timelineManagerProvider = timelineManagerProvider;
  }

  @Override
  public void injectMembers(EditMessageFragment instance) {
    // A null fragment is refused before the supertype injector or any provider is called, so
    // nothing is left half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the own fields, so the inherited fields are already in place when the subclass
    // fields are set.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.dataFacade = dataFacadeProvider.get();
    // Target and source share the name socialProvider: the fragment's field is set from this
    // injector's provider field.
    instance.socialProvider = socialProvider.get();
    instance.timelineManager = timelineManagerProvider.get();
  }

  /**
   * Static factory taking the same four dependencies as the constructor, in the same order; it
   * adds no checks of its own.
   */
  public static MembersInjector<EditMessageFragment> create(
      MembersInjector<BasePostFragment> supertypeInjector,
      Provider<ReactiveDataFacade> dataFacadeProvider,
      Provider<SocialProvider> socialProvider,
      Provider<LocalTimelineManager> timelineManagerProvider) {
    return new EditMessageFragment_MembersInjector(supertypeInjector, dataFacadeProvider, socialProvider, timelineManagerProvider);
  }
}
